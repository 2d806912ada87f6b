package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.MrityuBoss;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;

/** The boss's damage types, and the damage a boss deals from where it stands. */
public final class BossDamageTypes {
    /** The damage that difficulty scales. */
    public static final ResourceKey<DamageType> bossScaled = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("mrityu", "boss_scaled"));
    /** The boss's own damage. */
    public static final ResourceKey<DamageType> boss = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("mrityu", "boss"));

    private BossDamageTypes() {
    }

    public static DamageSource source(ServerLevel level, ResourceKey<DamageType> type, MrityuBoss boss) {
        return boss != null ? new DamageSource(type, boss.position()) : new DamageSource(type, null, null);
    }
}
