package cyou.rimuru.mrityu.mc1211.boss;

/** The event of a boss's encounter with mobs; it runs from the session's start to its end. */
final class MobEncounterEvent extends BossEvent {
    MobEncounterEvent(MrityuBoss boss) {
        super(BossAction.const_, boss);
    }
}
