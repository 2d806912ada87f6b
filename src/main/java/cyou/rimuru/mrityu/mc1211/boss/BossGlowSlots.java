package cyou.rimuru.mrityu.mc1211.boss;

/**
 * Which of a boss's glow slots its phase (1 to 4) lights: how many (litCount), taken in the order slotAt gives.
 * Both tables are empty, so no slot is lit.
 */
public final class BossGlowSlots {
    private static final int[] LIT = new int[4];
    private static final int[] ORDER = {};

    private BossGlowSlots() {
    }

    public static int litCount(int phase) {
        return LIT[phase - 1];
    }

    public static int slotAt(int index) {
        return ORDER[index];
    }
}
