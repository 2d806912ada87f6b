package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;

/** The damage the boss shrugs off: fire, and whatever no one dealt. */
final class ResistanceCheck {
    private ResistanceCheck() {
    }

    static boolean blocksDamage(MrityuBoss boss, DamageSource source) {
        return source.getEntity() == null || source.is(DamageTypeTags.IS_FIRE);
    }
}
