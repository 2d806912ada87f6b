package cyou.rimuru.mrityu.mc1211.Il1lI;

/** The effects' values for the frame being drawn. */
final class IIll1 {
    private static long frame;
    /** How strongly the light chain's beams show, and the tint the effects give it; raised by effects each frame. */
    private static float beams;
    private static float red, green, blue;

    private IIll1() {}

    /** Starts the next frame. */
    static void do_() {
        frame++;
        beams = 0.0F;
        red = green = blue = 0.0F;
    }

    static float do__6() {
        return beams;
    }

    static float if_() {
        return red;
    }

    static float for_() {
        return green;
    }

    static float int_() {
        return blue;
    }
}
