package cyou.rimuru.mrityu.mc1211.boss;

/** A boss still in its intro does not start an encounter with mobs. */
final class IIIlI {
    private IIIlI() {
    }

    static boolean do__3(MrityuBoss boss) {
        return boss.getBrain().isInvincible();
    }
}
