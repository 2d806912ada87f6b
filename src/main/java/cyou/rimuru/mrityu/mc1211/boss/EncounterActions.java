package cyou.rimuru.mrityu.mc1211.boss;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;

/**
 * A mob encounter takes the boss from its fight with players: the brain disarms and the target goes.
 * Block edits of the mod's own run here, guarded.
 */
public final class EncounterActions {
    private EncounterActions() {
    }

    static void disengage(MrityuBoss boss) {
        boss.getBrain().disarm();
        boss.setTarget(null);
    }

    /** Runs a block edit of the mod's own; a failure is logged and stops that edit only. */
    public static void runBlockEdit(Runnable edit) {
        try {
            edit.run();
        } catch (RuntimeException error) {
            MrityuDemo.LOGGER.warn("Block edit stopped: {}", error.toString());
        }
    }
}
