package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

/** The mod's own damage that goes past the game's rules; isSelfInflicted tells that the player dealt it to itself. */
final class IlI1 extends DamageSource {
    private final boolean self;

    IlI1(ResourceKey<DamageType> type, Entity cause, boolean self) {
        super(type, cause, cause);
        this.self = self;
    }

    boolean do_() {
        return this.self;
    }
}
