package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** The block an attack strikes, as its debris shows it; AIR is no block (air). */
final class StruckBlock {
    static final StruckBlock AIR = new StruckBlock(Blocks.AIR.defaultBlockState());

    final BlockState state;

    StruckBlock(BlockState state) {
        this.state = state;
    }
}
