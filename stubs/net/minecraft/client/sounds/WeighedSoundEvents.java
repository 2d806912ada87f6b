// Stand-in for Minecraft 1.21.1's WeighedSoundEvents (host): a sound event defined by a pack's sounds.json.
package net.minecraft.client.sounds;

import net.minecraft.resources.ResourceLocation;

public record WeighedSoundEvents(ResourceLocation location) {
}
