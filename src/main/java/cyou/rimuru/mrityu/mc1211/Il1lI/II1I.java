package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** What lies at a point of a level: the block there, or the one under it where the point is in the air. */
final class II1I {
    private final BlockState state;

    private II1I(BlockState state) {
        this.state = state;
    }

    static II1I do_(Level level, Vec3 pos) {
        BlockPos at = BlockPos.containing(pos);
        BlockState state = level.getBlockState(at);
        return new II1I(state.isAir() ? level.getBlockState(at.below()) : state);
    }

    IIl1 do__3() {
        return new IIl1(this.state);
    }
}
