package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/**
 * The HUD's text and shapes: text laid out glyph by glyph at any size, with letter spacing, an anchor,
 * a paint and a drop shadow; filled rectangles, lines and arrows at fractional positions. Text is drawn
 * with the game's font; sizes are in units of its glyphs, text stands on its baseline.
 */
public final class HudText {
    private HudText() {}

    /** The HUD's faces: big figures, labels, small figures. */
    public enum Face {
        do_,
        if_,
        for_;

        /** The height of a glyph above the baseline at size 1. */
        public final float ascent = 7f;
    }

    /** The colour text is painted in: one colour, or a lighter top over a darker bottom. */
    public record Paint(int top, int bottom) {
        public static Paint solid(int color) {
            return new Paint(color, color);
        }

        public static Paint gradient(int top, int bottom) {
            return new Paint(top, bottom);
        }
    }

    /** How many screen pixels a GUI unit covers. */
    public static float guiScale(GuiGraphics graphics) {
        return (float) Minecraft.getInstance().getWindow().getGuiScale();
    }

    /** The width of the text at the size, with the spacing between its letters. */
    public static float width(GuiGraphics graphics, Face face, String text, float size, float tracking) {
        Font font = Minecraft.getInstance().font;
        float width = 0f;
        for (int index = 0; index < text.length(); index++) {
            width += font.width(text.substring(index, index + 1)) * size;
        }
        return width + tracking * Math.max(0, text.length() - 1);
    }

    /**
     * Draws the text with its baseline at y, anchorX of its width left of x (0 left, 0.5 centred,
     * 1 right), its alpha scaled by alpha, under a shadow shifted by shadowOffset; returns its width.
     */
    public static float drawText(GuiGraphics graphics, Face face, String text, float x, float y, float anchorX, float size,
                              float tracking, Paint paint, float alpha, int shadow, float shadowOffset) {
        float width = width(graphics, face, text, size, tracking);
        float left = x - anchorX * width;
        if (shadowOffset > 0f) {
            drawGlyphs(graphics, face, text, left + shadowOffset, y + shadowOffset, size, tracking, fade(shadow, alpha));
        }
        if (paint.bottom() != paint.top()) {
            drawGlyphs(graphics, face, text, left, y + size, size, tracking, fade(paint.bottom(), alpha));
        }
        drawGlyphs(graphics, face, text, left, y, size, tracking, fade(paint.top(), alpha));
        return width;
    }

    private static void drawGlyphs(GuiGraphics graphics, Face face, String text, float x, float y, float size,
                                   float tracking, int color) {
        if ((color >>> 24) == 0) {
            return;
        }
        Font font = Minecraft.getInstance().font;
        float cursor = x;
        for (int index = 0; index < text.length(); index++) {
            String glyph = text.substring(index, index + 1);
            graphics.pose().pushPose();
            graphics.pose().translate(cursor, y - face.ascent * size, 0f);
            graphics.pose().scale(size, size, 1f);
            graphics.drawString(font, glyph, 0, 0, color, false);
            graphics.pose().popPose();
            cursor += font.width(glyph) * size + tracking;
        }
    }

    private static int fade(int color, float alpha) {
        int a = Math.round((color >>> 24) * Math.max(0f, Math.min(1f, alpha)));
        return a << 24 | (color & 0xFFFFFF);
    }

    /** Fills the rectangle. */
    public static void fillRect(GuiGraphics graphics, float x, float y, float width, float height, int color) {
        if (width <= 0f || height <= 0f) {
            return;
        }
        graphics.pose().pushPose();
        graphics.pose().translate(x, y, 0f);
        graphics.pose().scale(width, height, 1f);
        graphics.fill(0, 0, 1, 1, color);
        graphics.pose().popPose();
    }

    /** A horizontal line from x1 to x2 at y. */
    public static void horizontalLine(GuiGraphics graphics, float x1, float x2, float y, float thickness, int color) {
        fillRect(graphics, x1, y, x2 - x1, thickness, color);
    }

    /** A solid triangle size wide centred on x, y, pointing up (0), right (1), down (2) or left (3). */
    public static void triangle(GuiGraphics graphics, float x, float y, float size, int direction, int color) {
        int rows = Math.max(1, Math.round(size / 2f));
        for (int row = 0; row < rows; row++) {
            float span = size * (row + 1) / rows;
            float step = rows / 2f - row - 1f;
            switch (direction) {
                case 0 -> fillRect(graphics, x - span / 2f, y - rows / 2f + row, span, 1f, color);
                case 1 -> fillRect(graphics, x + step, y - span / 2f, 1f, span, color);
                case 2 -> fillRect(graphics, x - span / 2f, y + step, span, 1f, color);
                default -> fillRect(graphics, x - rows / 2f + row, y - span / 2f, 1f, span, color);
            }
        }
    }
}
