package cyou.rimuru.mrityu.mc1211.client.boss;

/** A second element of the top of the screen, under which the HUD places its own. */
public final class TopSecondElement {
    /** Where it ends, from the top of the screen (0: not shown). */
    private static float bottom;

    private TopSecondElement() {}

    public static float bottomY() {
        return bottom;
    }
}
