package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** What lies at a point of a level: the block there, or the one under it where the point is in the air. */
final class GroundAt {
    private final BlockState state;

    private GroundAt(BlockState state) {
        this.state = state;
    }

    static GroundAt at(Level level, Vec3 pos) {
        BlockPos at = BlockPos.containing(pos);
        BlockState state = level.getBlockState(at);
        return new GroundAt(state.isAir() ? level.getBlockState(at.below()) : state);
    }

    StruckBlock block() {
        return new StruckBlock(this.state);
    }
}
