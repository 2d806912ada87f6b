package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.util.Mth;

/** Colours (0xAARRGGBB). */
final class Colors {
    private Colors() {}

    /** The colour with its alpha scaled by the amount. */
    static int withAlpha(int argb, float alpha) {
        int scaled = Math.round((argb >>> 24) * Mth.clamp(alpha, 0.0F, 1.0F));
        return scaled << 24 | argb & 0xFFFFFF;
    }
}
