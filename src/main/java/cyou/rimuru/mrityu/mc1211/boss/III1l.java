package cyou.rimuru.mrityu.mc1211.boss;

/** A mob encounter is over: the boss's state time restarts, and its record is written. */
final class III1l {
    private III1l() {
    }

    static void do__19(MrityuBoss boss, long startTime) {
        boss.touchStateTime();
        BossUtil.markDirty(boss);
    }
}
