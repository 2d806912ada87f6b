package cyou.rimuru.mrityu.mc1211.boss;

import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;

/** The attack types whose run the HUD counts down, with how long each runs in ticks. */
public final class ll1I {
    private static final Int2IntOpenHashMap LENGTHS = new Int2IntOpenHashMap();

    private ll1I() {
    }

    public static boolean do__8(int type) {
        return LENGTHS.containsKey(type);
    }

    public static int if_(int type) {
        return LENGTHS.get(type);
    }
}
