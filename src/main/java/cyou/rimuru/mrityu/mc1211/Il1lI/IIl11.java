package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.ArrayList;
import java.util.List;

/**
 * A cloud of instanced quads drawn over the world: its instance data (12 floats per instance), placement,
 * look and the GL texture the data is uploaded to. Effects hand in the clouds to draw each frame.
 */
final class IIl11 {
    private static final List<IIl11> visible = new ArrayList<>();

    /** Instance count and instance data. */
    int new_;
    float[] do__5 = new float[0];
    /** Whether the data changed since the last upload; the texture and the rows it holds. */
    boolean if__3;
    int try__2;
    int byte__2;
    /** World position, offset, size, pixel size. */
    double do__7, if__4, for__3;
    float if__2, for__2, int__2;
    float goto_;
    float try_, byte_;
    /** Colour, brightness, alpha and the shader flag. */
    float char_, else_, enum_;
    float new__2;
    float long_;
    boolean do__6;

    /** Drops the clouds of the frame. */
    static void if_() {
        visible.clear();
    }

    static boolean do__12() {
        return !visible.isEmpty();
    }

    static List<IIl11> do__13() {
        return visible;
    }

    /** How opaque the clouds' layer is: the alpha of its most opaque cloud. */
    static float do__14() {
        float alpha = 0.0F;
        for (IIl11 cloud : visible) {
            alpha = Math.max(alpha, cloud.long_);
        }
        return alpha;
    }
}
