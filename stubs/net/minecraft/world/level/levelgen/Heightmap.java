// Stand-in for Minecraft 1.21.1's Heightmap (host): the kinds of a column's top block.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        MOTION_BLOCKING_NO_LEAVES,
        WORLD_SURFACE
    }
}
