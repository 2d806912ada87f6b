package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** The block an attack strikes, as its debris shows it; do_ is no block (air). */
final class IIl1 {
    static final IIl1 do_ = new IIl1(Blocks.AIR.defaultBlockState());

    final BlockState state;

    IIl1(BlockState state) {
        this.state = state;
    }
}
