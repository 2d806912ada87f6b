// Stand-in for Minecraft 1.21.1's ServerLevel (host): a level of the server, with its saved data.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import java.util.UUID;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Map<String, CompoundTag> savedData) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(savedData);
    }

    @Override
    public MinecraftServer getServer() {
        return this.server;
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

    private final ServerChunkCache chunkSource = new ServerChunkCache();

    public ServerChunkCache getChunkSource() {
        return this.chunkSource;
    }

    /** Plain: the damage event is not carried to clients. */
    public void broadcastDamageEvent(Entity entity, DamageSource source) {
    }

    public BlockPos getSharedSpawnPos() {
        return BlockPos.ZERO;
    }

    /** The entity leaves its level for this one. */
    public void addDuringTeleport(Entity entity) {
        if (entity.level() instanceof ServerLevel from) {
            from.entities.remove(entity);
        }
        this.addFreshEntity(entity);
    }
}
