package cyou.rimuru.mrityu.mc1211.client.mixin.port;

import net.minecraft.client.renderer.texture.DynamicTexture;

/** The game's LightTexture with this interface applied: its lightmap texture. */
public interface LightTextureAccess {
    DynamicTexture mrityu$texture();
}
