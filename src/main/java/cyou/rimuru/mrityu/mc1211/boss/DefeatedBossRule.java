package cyou.rimuru.mrityu.mc1211.boss;

/** A defeated boss links no player. */
final class DefeatedBossRule {
    private DefeatedBossRule() {
    }

    static boolean linksNoPlayer(MrityuBoss boss) {
        return boss.isDefeated();
    }
}
