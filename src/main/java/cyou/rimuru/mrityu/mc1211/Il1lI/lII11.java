package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.blaze3d.pipeline.RenderTarget;

/** A texture of a render target that the effect shaders sample: its colour or its depth attachment. */
final class lII11 {
    private final int texture;

    private lII11(int texture) {
        this.texture = texture;
    }

    /** The target's colour texture, or null when it has none. */
    static Object do_(RenderTarget target) {
        return of(target.getColorTextureId());
    }

    /** The target's depth texture, or null when it has none. */
    static Object if_(RenderTarget target) {
        return of(target.getDepthTextureId());
    }

    private static lII11 of(int texture) {
        return texture > 0 ? new lII11(texture) : null;
    }

    /** The GL texture id. */
    int do__2() {
        return this.texture;
    }
}
