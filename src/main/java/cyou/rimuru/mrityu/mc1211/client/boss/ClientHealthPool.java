package cyou.rimuru.mrityu.mc1211.client.boss;

import net.minecraft.util.Mth;

/**
 * The client's copy of the player's health pool in a fight, as the server last sent it: while the
 * pool is in use, the HUD shows it in place of the player's health.
 */
public final class ClientHealthPool {
    /** The flag the server sets on an amount the HUD flags. */
    private static final int FLAG_FLAGGED = 2;

    private static boolean inUse;
    private static int value;
    private static int max = 1;

    private ClientHealthPool() {}

    /**
     * The pool as the server sent it: its value and its full value, the amount just taken and the flags;
     * the fight HUD comes up, and an amount taken pops up over the bar.
     */
    public static void set(int current, int full, int taken, int flags) {
        inUse = true;
        value = current;
        max = Math.max(1, full);
        FightHudState.show();
        if (taken > 0) {
            FightHudState.popup(taken, (flags & FLAG_FLAGGED) != 0);
        }
    }

    /** Whether the pool is in use. */
    public static boolean isInUse() {
        return inUse;
    }

    public static float getValue() {
        return value;
    }

    /** How full the pool is, 0 to 1. */
    public static float getFraction() {
        return Mth.clamp((float) value / max, 0f, 1f);
    }
}
