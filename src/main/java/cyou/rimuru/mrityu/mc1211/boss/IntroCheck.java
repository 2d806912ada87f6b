package cyou.rimuru.mrityu.mc1211.boss;

/** A boss still in its intro does not start an encounter with mobs. */
final class IntroCheck {
    private IntroCheck() {
    }

    static boolean isInIntro(MrityuBoss boss) {
        return boss.getBrain().isInvincible();
    }
}
