// Stand-in for Minecraft 1.21.1's DynamicTexture (host): a texture whose pixels the game writes, such as the lightmap.
package net.minecraft.client.renderer.texture;

public class DynamicTexture extends AbstractTexture {
    public DynamicTexture(int width, int height, boolean useCalloc) {
    }
}
