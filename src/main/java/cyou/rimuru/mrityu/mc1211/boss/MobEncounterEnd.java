package cyou.rimuru.mrityu.mc1211.boss;

/** A mob encounter is over: the boss's state time restarts, and its record is written. */
final class MobEncounterEnd {
    private MobEncounterEnd() {
    }

    static void finish(MrityuBoss boss, long startTime) {
        boss.touchStateTime();
        BossUtil.markDirty(boss);
    }
}
