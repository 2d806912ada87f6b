// Stand-in for Minecraft 1.21.1's FluidTags (host): the fluid tags the mod tests.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    public static final TagKey<Fluid> WATER = TagKey.of(ResourceLocation.withDefaultNamespace("water"));

    private FluidTags() {
    }
}
