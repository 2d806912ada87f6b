package cyou.rimuru.mrityu.mc1211.boss.rig;

/** Points of the boss's rig in its own frame (x to the side, y up, z ahead), in blocks from its feet. */
public final class RigPoints {
    /** Where the defeated boss's drops fall: at its feet. */
    public static final double[] DROP_POINT = {0.0, 1.0, 0.0};
    /** Where the boss spits from, halfway up. */
    public static final double[] SPIT_POINT = {0.0, 12.5, 0.0};

    private RigPoints() {
    }
}
