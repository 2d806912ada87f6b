package cyou.rimuru.mrityu.mc1211.boss;

import cyou.rimuru.mrityu.mc1211.tamper.TamperManager;

import java.util.UUID;

/** What a boss that is gone for good leaves behind: its state. */
final class BossStateCleanup {
    private BossStateCleanup() {
    }

    static void remove(UUID boss) {
        TamperManager.INSTANCE.remove(boss);
    }
}
