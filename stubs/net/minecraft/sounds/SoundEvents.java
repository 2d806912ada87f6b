// Stand-in for Minecraft 1.21.1's SoundEvents (host): the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /**
     * Unlike the game, these sound events are only created here and never put in a sound registry.
     */
    public static final SoundEvent WITHER_HURT = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("entity.wither.hurt"));
    public static final SoundEvent GENERIC_DEATH = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("entity.generic.death"));
    public static final SoundEvent WARDEN_HEARTBEAT = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("entity.warden.heartbeat"));

    private SoundEvents() {
    }
}
