package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.Heightmap;

/** How far a pillar rises at a point. */
public final class PillarHeight {
    private PillarHeight() {
    }

    /** From the bottom of the world to the top of the point's column. */
    public static int at(ServerLevel level, PillarPattern.Point point) {
        return level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(point.x()), Mth.floor(point.z()))
                - level.getMinBuildHeight();
    }
}
