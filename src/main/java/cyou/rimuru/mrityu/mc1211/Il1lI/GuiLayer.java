/*
 * Describes one GUI render layer and builds the game's render types that draw through it. A
 * Builder gathers the settings, and GuiLayer.builder merges snippets into it in order, with each
 * non-null field of a later snippet overriding the one before. Calling layer with a texture makes
 * one RenderType per texture and caches it. That render type's setup binds the texture, applies
 * the blend if one is set and sets depth writing; its clear step turns blending off and turns
 * depth writing back on.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * A GUI render layer: where it is known, its vertex and fragment shaders, its blend, whether it
 * writes depth, and its vertex format. Built from snippets (layers that set a part of these).
 */
public final class GuiLayer {
    /**
     * Null when no snippet or builder call set it; GuiLayers.register keys layers by it, and
     * layer() puts it in each render type's name.
     */
    final ResourceLocation location;
    final ResourceLocation vertexShader;
    final ResourceLocation fragmentShader;
    private final GuiBlendMode blend;
    /**
     * Boxed so that null means unset: merging a snippet keeps an earlier value, and layer() treats
     * null as writing depth.
     */
    private final Boolean depthWrite;
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    /**
     * Filled lazily by layer(), so each texture gets its render type on first use and reuses it
     * afterwards.
     */
    private final Map<ResourceLocation, RenderType> layers = new HashMap<>();

    private GuiLayer(Builder builder) {
        this.location = builder.location;
        this.vertexShader = builder.vertexShader;
        this.fragmentShader = builder.fragmentShader;
        this.blend = builder.blend;
        this.depthWrite = builder.depthWrite;
        this.format = builder.format;
        this.mode = builder.mode;
    }

    /** A builder that starts from the snippets, the later ones over the earlier. */
    public static Builder builder(GuiLayer... snippets) {
        Builder builder = new Builder();
        // For example, builder(GUI_QUADS, NO_DEPTH_WRITE) takes the translucent blend and the quad
        // format from the first snippet and depth write false from the second.
        for (GuiLayer snippet : snippets) {
            builder.from(snippet);
        }
        return builder;
    }

    /** The game's render type that draws through this layer with the texture bound. */
    RenderType layer(ResourceLocation texture) {
        return this.layers.computeIfAbsent(texture, bound -> new RenderType(
                this.location + "/" + bound, this.format, this.mode, 1536, false, false,
                () -> {
                    RenderSystem.setShaderTexture(0, bound);
                    if (this.blend != null) {
                        this.blend.apply();
                    }
                    // Only an explicit false, as NO_DEPTH_WRITE sets, turns depth writing off.
                    RenderSystem.depthMask(this.depthWrite == null || this.depthWrite);
                },
                () -> {
                    // Runs whether or not a blend was applied, and restores depth writing so later
                    // drawing is unaffected.
                    RenderSystem.disableBlend();
                    RenderSystem.depthMask(true);
                }));
    }

    public static final class Builder {
        private ResourceLocation location;
        private ResourceLocation vertexShader;
        private ResourceLocation fragmentShader;
        private GuiBlendMode blend;
        private Boolean depthWrite;
        private VertexFormat format;
        private VertexFormat.Mode mode;

        private Builder() {}

        /**
         * Format and mode are merged separately, so a snippet carrying only one of them keeps the
         * other from earlier snippets.
         */
        private void from(GuiLayer snippet) {
            this.location = snippet.location != null ? snippet.location : this.location;
            this.vertexShader = snippet.vertexShader != null ? snippet.vertexShader : this.vertexShader;
            this.fragmentShader = snippet.fragmentShader != null ? snippet.fragmentShader : this.fragmentShader;
            this.blend = snippet.blend != null ? snippet.blend : this.blend;
            this.depthWrite = snippet.depthWrite != null ? snippet.depthWrite : this.depthWrite;
            this.format = snippet.format != null ? snippet.format : this.format;
            this.mode = snippet.mode != null ? snippet.mode : this.mode;
        }

        public Builder withLocation(ResourceLocation location) {
            this.location = location;
            return this;
        }

        public Builder withVertexShader(ResourceLocation vertexShader) {
            this.vertexShader = vertexShader;
            return this;
        }

        public Builder withFragmentShader(ResourceLocation fragmentShader) {
            this.fragmentShader = fragmentShader;
            return this;
        }

        public Builder withBlend(GuiBlendMode blend) {
            this.blend = blend;
            return this;
        }

        /**
         * After this call the field can no longer be null, so no later merge leaves depth writing
         * unset.
         */
        public Builder withDepthWrite(boolean depthWrite) {
            this.depthWrite = depthWrite;
            return this;
        }

        public Builder withFormat(VertexFormat format, VertexFormat.Mode mode) {
            this.format = format;
            this.mode = mode;
            return this;
        }

        /**
         * Copies the current values, so later calls on this builder do not change the built layer.
         */
        public GuiLayer build() {
            return new GuiLayer(this);
        }
    }
}
