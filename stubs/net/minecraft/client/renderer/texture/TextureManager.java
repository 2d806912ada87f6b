// Stand-in for Minecraft 1.21.1's TextureManager (host): the client's textures by their ids; a texture is made when
// first asked for.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();

    public AbstractTexture getTexture(ResourceLocation location) {
        return this.byPath.computeIfAbsent(location, key -> new AbstractTexture() {
        });
    }
}
