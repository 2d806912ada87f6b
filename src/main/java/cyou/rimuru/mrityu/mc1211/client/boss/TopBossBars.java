package cyou.rimuru.mrityu.mc1211.client.boss;

/** The bars at the top of the screen for the bosses. */
public final class TopBossBars {
    /** Where the bars end, from the top of the screen (0: no bar). */
    private static float bottom;

    private TopBossBars() {}

    public static float bottomY() {
        return bottom;
    }
}
