package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** The spawn point the world keeps. */
public final class lI11l {
    private lI11l() {
    }

    /** A spawn point: its dimension and block. */
    public record IIII(ResourceKey<Level> do__3, BlockPos do__4) {
        /** The world's spawn point, in the overworld; null if the server has none. */
        public static IIII do__2(MinecraftServer server) {
            ServerLevel overworld = server.overworld();
            return overworld == null ? null : new IIII(overworld.dimension(), overworld.getSharedSpawnPos());
        }
    }
}
