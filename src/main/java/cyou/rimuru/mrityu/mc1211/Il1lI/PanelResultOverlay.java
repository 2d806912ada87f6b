package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

/** The input panel's result over the whole screen: a tint that fades from when the result came. */
public final class PanelResultOverlay {
    private PanelResultOverlay() {}

    /** Tints the screen gold for a success, dark bronze otherwise, strength at first, gone a second later. */
    public static void render(GuiGraphics graphics, long age, long resultAge, boolean success, float strength,
                             int width, int height) {
        float fade = 1f - Mth.clamp((age - resultAge) / 1000f, 0f, 1f);
        int alpha = Mth.clamp(Math.round(strength * fade * 255f), 0, 255);
        if (alpha > 0) {
            graphics.fill(0, 0, width, height, alpha << 24 | (success ? 0xFFE3A0 : 0x8A6024));
        }
    }
}
