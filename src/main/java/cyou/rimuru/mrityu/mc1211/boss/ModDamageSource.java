package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

/** The mod's own damage that goes past the game's rules; isSelfInflicted tells that the player dealt it to itself. */
final class ModDamageSource extends DamageSource {
    private final boolean self;

    ModDamageSource(ResourceKey<DamageType> type, Entity cause, boolean self) {
        super(type, cause, cause);
        this.self = self;
    }

    boolean isSelfInflicted() {
        return this.self;
    }
}
