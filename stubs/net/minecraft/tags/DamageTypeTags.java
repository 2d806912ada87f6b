// Stand-in for Minecraft 1.21.1's DamageTypeTags (host): the damage type tags the mod tests.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

public final class DamageTypeTags {
    /**
     * Stub tags match only listed keys, so IS_FIRE matches none; the game's come from data packs.
     */
    public static final TagKey<DamageType> IS_FIRE = TagKey.of(ResourceLocation.withDefaultNamespace("is_fire"));
    public static final TagKey<DamageType> BYPASSES_ARMOR = TagKey.of(ResourceLocation.withDefaultNamespace("bypasses_armor"),
        DamageTypes.GENERIC_KILL, DamageTypes.FELL_OUT_OF_WORLD, DamageTypes.MAGIC);
    public static final TagKey<DamageType> BYPASSES_COOLDOWN = TagKey.of(ResourceLocation.withDefaultNamespace("bypasses_cooldown"));
    public static final TagKey<DamageType> NO_IMPACT = TagKey.of(ResourceLocation.withDefaultNamespace("no_impact"));
    public static final TagKey<DamageType> NO_KNOCKBACK = TagKey.of(ResourceLocation.withDefaultNamespace("no_knockback"));

    private DamageTypeTags() {
    }
}
