// Stand-in for Minecraft 1.21.1's TextureAtlasSprite (host): a picture on a texture atlas, by its name, and its
// rectangle in the atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation name;
    private final float u0;
    private final float v0;
    private final float u1;
    private final float v1;

    /** A sprite that covers its whole atlas. */
    public TextureAtlasSprite(ResourceLocation name) {
        this(name, 0.0F, 0.0F, 1.0F, 1.0F);
    }

    public TextureAtlasSprite(float u0, float v0, float u1, float v1) {
        this(ResourceLocation.withDefaultNamespace("missingno"), u0, v0, u1, v1);
    }

    private TextureAtlasSprite(ResourceLocation name, float u0, float v0, float u1, float v1) {
        this.name = name;
        this.u0 = u0;
        this.v0 = v0;
        this.u1 = u1;
        this.v1 = v1;
    }

    public float getU0() {
        return this.u0;
    }

    public float getV0() {
        return this.v0;
    }

    public float getU1() {
        return this.u1;
    }

    public float getV1() {
        return this.v1;
    }

    @Override
    public String toString() {
        return this.name.toString();
    }
}
