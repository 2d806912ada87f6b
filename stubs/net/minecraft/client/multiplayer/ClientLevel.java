// Stand-in for Minecraft 1.21.1's ClientLevel (host): the client's copy of a level, with the chunks it holds.
// Plain: the server's chunks are not sent, so the client holds a chunk once a block in it was set.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }

    /** The entities of the class whose position lies in the box and that pass the test. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> test) {
        List<T> found = new ArrayList<>();
        for (Entity entity : this.entities) {
            if (type.isInstance(entity) && box.contains(entity.getX(), entity.getY(), entity.getZ())
                    && test.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public Entity getEntity(int id) {
        for (Entity entity : this.entities) {
            if (entity.getId() == id) {
                return entity;
            }
        }
        return null;
    }

    @Override
    public List<Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : this.entities) {
            if (entity instanceof LocalPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    /** How bright the sky is, from 0.2 (night) to 1 (clear day). Plain: the stand-in's sky is always clear day. */
    public float getSkyDarken(float partialTick) {
        return 1.0F;
    }

    private final Map<Long, LevelChunk> chunks = new HashMap<>();

    public boolean hasChunk(int x, int z) {
        return this.chunks.containsKey(ChunkPos.asLong(x, z));
    }

    public BlockState getBlockState(BlockPos pos) {
        LevelChunk chunk = this.chunks.get(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4));
        return chunk == null ? Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        int x = pos.getX() >> 4;
        int z = pos.getZ() >> 4;
        return !this.isOutsideBuildHeight(pos) && this.chunks.computeIfAbsent(ChunkPos.asLong(x, z),
                key -> new LevelChunk(this, new ChunkPos(x, z))).setBlockState(pos, state, false) != null;
    }

    /** The first free y above the column's blocks. */
    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        LevelChunk chunk = this.chunks.get(ChunkPos.asLong(x >> 4, z >> 4));
        return chunk == null ? this.getMinBuildHeight() : chunk.getHeight(type, x & 15, z & 15) + 1;
    }

    /** The server's time, as its time packets set it. */
    public void setGameTime(long time) {
        this.gameTime = time;
    }
}
