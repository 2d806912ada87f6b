package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.blaze3d.pipeline.RenderTarget;

/** A texture of a render target that the effect shaders sample: its colour or its depth attachment. */
final class TargetTexture {
    private final int texture;

    private TargetTexture(int texture) {
        this.texture = texture;
    }

    /** The target's colour texture, or null when it has none. */
    static Object colorOf(RenderTarget target) {
        return of(target.getColorTextureId());
    }

    /** The target's depth texture, or null when it has none. */
    static Object depthOf(RenderTarget target) {
        return of(target.getDepthTextureId());
    }

    private static TargetTexture of(int texture) {
        return texture > 0 ? new TargetTexture(texture) : null;
    }

    /** The GL texture id. */
    int id() {
        return this.texture;
    }
}
