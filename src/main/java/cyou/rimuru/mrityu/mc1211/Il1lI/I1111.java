package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.blaze3d.systems.RenderSystem;

import org.lwjgl.opengl.GL11;

/** How a GUI layer blends into what is drawn under it. */
public final class I1111 {
    /** Translucent: the colour goes over what is below by its alpha. */
    public static final I1111 do_ = new I1111(
            GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);

    private final int sourceColor;
    private final int destinationColor;
    private final int sourceAlpha;
    private final int destinationAlpha;

    private I1111(int sourceColor, int destinationColor, int sourceAlpha, int destinationAlpha) {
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
