// Stand-in for Minecraft 1.21.1's ChunkMap (host): which players see a chunk. Plain: every player of the
// level within the view distance of 10 chunks.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.ChunkPos;

public class ChunkMap {
    private final ServerLevel level;

    ChunkMap(ServerLevel level) {
        this.level = level;
    }

    public List<ServerPlayer> getPlayers(ChunkPos pos, boolean onlyOnEdge) {
        List<ServerPlayer> seeing = new ArrayList<>();
        for (ServerPlayer player : this.level.players()) {
            if (Math.max(Math.abs((player.getBlockX() >> 4) - pos.x), Math.abs((player.getBlockZ() >> 4) - pos.z)) <= 10) {
                seeing.add(player);
            }
        }
        return seeing;
    }
}
