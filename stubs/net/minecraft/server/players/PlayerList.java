// Stand-in for Minecraft 1.21.1's PlayerList (host): the players on the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import cyou.rimuru.mrityu.mc1211.Il1lI.ConnectionEvents;
import cyou.rimuru.mrityu.mc1211.boss.DeathGuard;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.portal.DimensionTransition;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Stand-in's join: the player enters its level. */
    public void placeNewPlayer(ServerPlayer player) {
        this.players.add(player);
        player.level().addFreshEntity(player);
    }

    /** The player's connection closed: the loader's disconnect event (the mod's holder here), then it leaves. */
    public void remove(ServerPlayer player) {
        ConnectionEvents.disconnect.fire().onDisconnect(player.connection, this.server);
        this.players.remove(player);
        player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
    }

    public List<ServerPlayer> getPlayers() {
        return this.players;
    }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer player : this.players) {
            if (player.getUUID().equals(id)) {
                return player;
            }
        }
        return null;
    }

    /** A new instance of the player, at its respawn place, takes the old one's place and connection. */
    public ServerPlayer respawn(ServerPlayer player, boolean keepInventory, Entity.RemovalReason reason) {
        this.players.remove(player);
        player.remove(reason);
        DimensionTransition target = player.findRespawnPositionAndUseSpawnBlock(!keepInventory, DimensionTransition.DO_NOTHING);
        ServerPlayer respawned = new ServerPlayer(this.server, target.newLevel(), player.getScoreboardName());
        respawned.connection = player.connection;
        respawned.connection.player = respawned;
        respawned.setPos(target.pos());
        this.players.add(respawned);
        target.newLevel().addFreshEntity(respawned);
        this.mrityu$respawn(respawned);
        return respawned;
    }

    // The mod's mixin, as applied: the respawned player's death is over.
    private void mrityu$respawn(ServerPlayer respawned) {
        DeathGuard.markRespawned(respawned);
    }

    /** Plain: chat is not carried to clients. */
    public void broadcastSystemMessage(Component message, boolean overlay) {
    }
}
