// Stand-in for Minecraft 1.21.1's ServerChunkCache (host): the loaded chunks of a server level.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final ThreadedLevelLightEngine lightEngine = new ThreadedLevelLightEngine();
    public final ChunkMap chunkMap;

    ServerChunkCache(ServerLevel level) {
        this.chunkMap = new ChunkMap(level);
    }

    /** The chunk if it is loaded, else null. */
    public LevelChunk getChunkNow(int x, int z) {
        return this.chunks.get(ChunkPos.asLong(x, z));
    }

    public ThreadedLevelLightEngine getLightEngine() {
        return this.lightEngine;
    }

    /** Plain: the game's own packets are not carried. */
    public void broadcastAndSend(Entity entity, Packet<?> packet) {
    }
}
