package cyou.rimuru.mrityu.mc1211.Il1lI;

/** The effects' values for the frame being drawn. */
final class IIll1 {
    private static long frame;

    private IIll1() {}

    /** Starts the next frame. */
    static void do_() {
        frame++;
    }
}
