// Stand-in for Minecraft 1.21.1's ServerLevel (host): a level of the server, with its saved data.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Map<String, CompoundTag> savedData) {
        super(dimension);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(savedData);
    }

    @Override
    public MinecraftServer getServer() {
        return this.server;
    }

    /** Stand-in: the world spawns at its centre, at the bottom of its empty columns. */
    public BlockPos getSharedSpawnPos() {
        return new BlockPos(0, this.getMinBuildHeight(), 0);
    }

    public DimensionDataStorage getDataStorage() {
        return this.dataStorage;
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : this.entities) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    public Entity getEntity(UUID id) {
        for (Entity entity : this.entities) {
            if (entity.getUUID().equals(id)) {
                return entity;
            }
        }
        return null;
    }

    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final RandomSource random = RandomSource.create(0L);

    public ServerChunkCache getChunkSource() {
        return this.chunkSource;
    }

    /** The chunk, loaded if it is not: the stand-in makes an empty one. */
    public LevelChunk getChunk(int x, int z) {
        return this.chunkSource.chunks.computeIfAbsent(ChunkPos.asLong(x, z), key -> new LevelChunk(this, new ChunkPos(x, z)));
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return this.getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public BlockState getBlockState(BlockPos pos) {
        return this.getChunkAt(pos).getBlockState(pos);
    }

    /** Sets the block; plain: no neighbour updates, no drops, nothing sent to clients. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return !this.isOutsideBuildHeight(pos) && this.getChunkAt(pos).setBlockState(pos, state, false) != null;
    }

    /** The first free y above the column's blocks, read from the chunk if it is loaded. */
    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        LevelChunk chunk = this.chunkSource.getChunkNow(x >> 4, z >> 4);
        return chunk == null ? this.getMinBuildHeight() : chunk.getHeight(type, x & 15, z & 15) + 1;
    }

    public boolean shouldTickBlocksAt(long chunkPos) {
        return this.chunkSource.chunks.containsKey(chunkPos);
    }

    /** Stand-in: the level has no points of interest to update. */
    public void onBlockStateChange(BlockPos pos, BlockState oldState, BlockState newState) {
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.EMPTY;
    }

    public RandomSource getRandom() {
        return this.random;
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : this.entities) {
            if (entity != except && box.contains(entity.getX(), entity.getY(), entity.getZ()) && filter.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    /** Stand-in: particles are not carried to clients. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return 0;
    }

    /** Plain: the damage event is not carried to clients. */
    public void broadcastDamageEvent(Entity entity, DamageSource source) {
    }

    /** The entity leaves its level for this one. */
    public void addDuringTeleport(Entity entity) {
        if (entity.level() instanceof ServerLevel from) {
            from.entities.remove(entity);
        }
        this.addFreshEntity(entity);
    }
}
