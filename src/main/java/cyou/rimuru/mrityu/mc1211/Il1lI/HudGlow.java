package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

/** Glow on the HUD, and the pulse of light the HUD asks of the screen this frame. */
public final class HudGlow {
    /** The strongest pulse asked for. */
    private static float pulse;

    private HudGlow() {}

    /** A soft white glow around the point x, y. */
    public static void glowDot(GuiGraphics graphics, float x, float y, float size, float alpha) {
        glowRect(graphics, x - size, y - size, size * 2f, size * 2f, 0xFFFFFF, alpha);
    }

    /** A glow over the rectangle that spreads past its edges, fainter the further out. */
    public static void glowRect(GuiGraphics graphics, float x, float y, float width, float height, int color, float alpha) {
        if (alpha <= 0.004f) {
            return;
        }
        for (int ring = 3; ring >= 1; ring--) {
            float grow = ring * 2f;
            HudText.fillRect(graphics, x - grow, y - grow, width + grow * 2f, height + grow * 2f,
                    withAlpha(color, alpha * 0.2f / ring));
        }
        HudText.fillRect(graphics, x, y, width, height, withAlpha(color, alpha * 0.5f));
    }

    /** Asks for a pulse of the strength. */
    public static void requestPulse(float strength) {
        pulse = Math.max(pulse, strength);
    }

    /** A pulse time seconds in that rises until rise and fades until end, at most strength. */
    public static void timedPulse(float time, float rise, float end, float strength) {
        float up = Mth.clamp(time / rise, 0f, 1f);
        float down = 1f - Mth.clamp((time - rise) / (end - rise), 0f, 1f);
        requestPulse(strength * Math.min(up, down));
    }

    private static int withAlpha(int color, float alpha) {
        return Mth.clamp(Math.round(alpha * 255f), 0, 255) << 24 | (color & 0xFFFFFF);
    }
}
