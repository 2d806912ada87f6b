package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** The spawn point the world keeps. */
public final class WorldSpawn {
    private WorldSpawn() {
    }

    /** A spawn point: its dimension and block. */
    public record SpawnPoint(ResourceKey<Level> dimension, BlockPos pos) {
        /** The world's spawn point, in the overworld; null if the server has none. */
        public static SpawnPoint of(MinecraftServer server) {
            ServerLevel overworld = server.overworld();
            return overworld == null ? null : new SpawnPoint(overworld.dimension(), overworld.getSharedSpawnPos());
        }
    }
}
