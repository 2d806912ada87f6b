package cyou.rimuru.mrityu.mc1211.boss;

import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;

/** The attack types whose run the HUD counts down, with how long each runs in ticks. */
public final class AttackLengths {
    private static final Int2IntOpenHashMap LENGTHS = new Int2IntOpenHashMap();

    private AttackLengths() {
    }

    public static boolean has(int type) {
        return LENGTHS.containsKey(type);
    }

    public static int length(int type) {
        return LENGTHS.get(type);
    }

    /** How many of the type's ticks pass in a game tick: the client plays every type at the game's pace. */
    public static float tickRate(int type) {
        return 1.0F;
    }
}
