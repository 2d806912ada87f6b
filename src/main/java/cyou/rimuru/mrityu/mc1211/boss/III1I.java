package cyou.rimuru.mrityu.mc1211.boss;

/** A defeated boss links no player. */
final class III1I {
    private III1I() {
    }

    static boolean do__2(MrityuBoss boss) {
        return boss.isDefeated();
    }
}
