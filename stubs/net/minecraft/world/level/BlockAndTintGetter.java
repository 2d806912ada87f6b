// Stand-in for Minecraft 1.21.1's BlockAndTintGetter (host): a view of blocks that gives their tints.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
