package cyou.rimuru.mrityu.mc1211.boss;

/** A boss's death: its record goes, so it is never restored. */
final class DeathHandler {
    private DeathHandler() {
    }

    static void handle(MrityuBoss boss) {
        BossSpawns.forget(boss.getUUID());
    }
}
