package cyou.rimuru.mrityu.mc1211.boss;

/** Whether the boss takes no hits at all in its last tier: not while it is frozen in a sequence. */
final class ImmunityCheck {
    private ImmunityCheck() {
    }

    static boolean isImmune(MrityuBoss boss) {
        return boss.isFrozen();
    }
}
