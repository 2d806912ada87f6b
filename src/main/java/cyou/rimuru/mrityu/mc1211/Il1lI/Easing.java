package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.util.Mth;

/** Easing curves over a time t. */
final class Easing {
    private Easing() {}

    /** 0 up to t = 0, 1 from t = 1, smooth between. */
    static float smoothStep(float t) {
        float x = Mth.clamp(t, 0.0F, 1.0F);
        return x * x * (3.0F - 2.0F * x);
    }

    /** t from 0 to 1 raised to the power: slow, then fast. */
    static float easeIn(int power, float t) {
        return (float) Math.pow(Mth.clamp(t, 0.0F, 1.0F), power);
    }

    /** 0 until a, rising to 1 at b, falling back to 0 at c. */
    static float rise(float t, float a, float b, float c) {
        return t < b ? smoothStep((t - a) / (b - a)) : 1.0F - smoothStep((t - b) / (c - b));
    }
}
