// Stand-in for Minecraft 1.21.1's BlockColors (host): the tint a block's textures and particles get. Plain: the
// stand-in registers no block's colour, so every block gets none (-1, white).
package net.minecraft.client.color.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

public class BlockColors {
    public int getColor(BlockState state, BlockAndTintGetter level, BlockPos pos, int tintIndex) {
        return -1;
    }
}
