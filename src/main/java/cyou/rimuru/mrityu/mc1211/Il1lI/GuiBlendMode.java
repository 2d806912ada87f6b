package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.blaze3d.systems.RenderSystem;

import org.lwjgl.opengl.GL11;

/** How a GUI layer blends into what is drawn under it. */
public final class GuiBlendMode {
    /** Translucent: the colour goes over what is below by its alpha. */
    public static final GuiBlendMode TRANSLUCENT = new GuiBlendMode(
            GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);

    private final int sourceColor;
    private final int destinationColor;
    private final int sourceAlpha;
    private final int destinationAlpha;

    private GuiBlendMode(int sourceColor, int destinationColor, int sourceAlpha, int destinationAlpha) {
        this.sourceColor = sourceColor;
        this.destinationColor = destinationColor;
        this.sourceAlpha = sourceAlpha;
        this.destinationAlpha = destinationAlpha;
    }

    void apply() {
        RenderSystem.enableBlend();
        RenderSystem.blendFuncSeparate(this.sourceColor, this.destinationColor, this.sourceAlpha, this.destinationAlpha);
    }
}
