// Stand-in for Minecraft 1.21.1's SoundEvents (host): the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent WITHER_HURT = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("entity.wither.hurt"));

    private SoundEvents() {
    }
}
