// Stand-in for Minecraft 1.21.1's AbstractTexture (host): a texture with its GL id. Plain: the stand-in makes no GL
// context, so it holds none (-1).
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture {
    protected int id = -1;

    public int getId() {
        return this.id;
    }
}
