// Stand-in for Minecraft 1.21.1's DimensionType (host): what a dimension is like; here only whether it has sky light.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasSkyLight) {
}
