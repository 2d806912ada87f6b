// Stand-in for Minecraft 1.21.1's MobEffects (host): the vanilla effects the mod names.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = register("slowness");
    public static final Holder<MobEffect> JUMP = register("jump_boost");
    public static final Holder<MobEffect> SLOW_FALLING = register("slow_falling");
    public static final Holder<MobEffect> POISON = register("poison");
    public static final Holder<MobEffect> WITHER = register("wither");
    public static final Holder<MobEffect> HUNGER = register("hunger");
    public static final Holder<MobEffect> FIRE_RESISTANCE = register("fire_resistance");

    private MobEffects() {
    }

    private static Holder<MobEffect> register(String name) {
        // Direct holders in no registry, unlike the game's registered ones.
        return Holder.direct(new MobEffect(name));
    }
}
