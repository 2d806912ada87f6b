// Stand-in for Minecraft 1.21.1's LightTexture (host): the lightmap. It implements the mod's accessor to its texture,
// as the mod's mixin makes the game's LightTexture do.
package net.minecraft.client.renderer;

import cyou.rimuru.mrityu.mc1211.client.mixin.port.LightTextureAccess;
import net.minecraft.client.renderer.texture.DynamicTexture;

public class LightTexture implements LightTextureAccess {
    private final DynamicTexture lightTexture = new DynamicTexture(16, 16, false);

    @Override
    public DynamicTexture mrityu$texture() {
        return this.lightTexture;
    }
}
