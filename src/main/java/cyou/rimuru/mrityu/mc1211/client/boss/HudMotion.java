package cyou.rimuru.mrityu.mc1211.client.boss;

import cyou.rimuru.mrityu.mc1211.Il1lI.HudText;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

/** The HUD's motion: the frame clock, values that ease toward a target, and a number that counts up. */
public final class HudMotion {
    private static long lastFrame = Long.MIN_VALUE;

    private HudMotion() {}

    /** Seconds since the last frame (none on the first), at most a tenth. */
    public static float frameSeconds() {
        long now = Util.getMillis();
        float seconds = lastFrame == Long.MIN_VALUE ? 0f : Mth.clamp((now - lastFrame) / 1000f, 0f, 0.1f);
        lastFrame = now;
        return seconds;
    }

    /** A value that eases toward its target, closing the rate of the gap every sixtieth of a second. */
    public static final class EasedValue {
        public float value;
        private final float rate;
        private long last = Long.MIN_VALUE;

        public EasedValue(float rate) {
            this.rate = rate;
        }

        /** Eases toward the target over the time since this value last moved. */
        public float easeToward(float target) {
            long now = Util.getMillis();
            float seconds = this.last == Long.MIN_VALUE ? 0f : Mth.clamp((now - this.last) / 1000f, 0f, 0.1f);
            this.last = now;
            return this.easeOver(target, seconds);
        }

        /** Eases toward the target over the seconds. */
        public float easeOver(float target, float seconds) {
            this.value += (target - this.value) * (1f - (float) Math.pow(1f - this.rate, seconds * 60f));
            return this.value;
        }

        /** Jumps to the value. */
        public void snapTo(float value) {
            this.value = value;
        }
    }

    /** A number that counts toward the value it is drawn with. */
    public static final class CountingNumber {
        private final EasedValue shown;

        public CountingNumber(float rate) {
            this.shown = new EasedValue(rate);
        }

        /** Draws the number as it counts, right-aligned at x, opaque in the colour; returns its width. */
        public float draw(GuiGraphics graphics, HudText.Face face, long value, float x, float y, float size, int color,
                         float alpha, int shadow, float shadowOffset) {
            float counted = this.shown.easeToward((float) value);
            String text = Long.toString(Math.abs(value - counted) < 0.5f ? value : Math.round(counted));
            return HudText.drawText(graphics, face, text, x, y, 1f, size, 0f, HudText.Paint.solid(0xFF000000 | color), alpha, shadow,
                    shadowOffset);
        }
    }
}
