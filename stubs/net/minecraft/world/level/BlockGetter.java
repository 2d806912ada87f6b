// Stand-in for Minecraft 1.21.1's BlockGetter (host): what blocks can be read from.
package net.minecraft.world.level;

public interface BlockGetter {
}
