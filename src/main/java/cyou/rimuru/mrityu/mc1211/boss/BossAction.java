package cyou.rimuru.mrityu.mc1211.boss;

/**
 * What a boss is doing: its action, and the kind of a running boss event. Only the kinds in use are
 * here.
 */
public enum BossAction {
    do_,
    if_,
    for_,
    byte_,
    null_,
    catch_,
    const_,
    false_,
    DYING,
    TELEPORT;

    private static final BossAction[] VALUES = values();

    /** How many ticks the kind's client effect lasts by itself; none is set, so it is 0. */
    public final int effectTicks = 0;

    /** The action with the ordinal, or null for -1 or one out of range. */
    public static BossAction fromOrdinal(int ordinal) {
        return ordinal >= 0 && ordinal < VALUES.length ? VALUES[ordinal] : null;
    }
}
