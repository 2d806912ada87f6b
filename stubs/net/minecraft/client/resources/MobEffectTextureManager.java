// Stand-in for Minecraft 1.21.1's MobEffectTextureManager (host): the icons of the status effects.
package net.minecraft.client.resources;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;

public class MobEffectTextureManager {
    public TextureAtlasSprite get(Holder<MobEffect> effect) {
        return new TextureAtlasSprite(ResourceLocation.withDefaultNamespace("mob_effect/" + effect.value()));
    }
}
