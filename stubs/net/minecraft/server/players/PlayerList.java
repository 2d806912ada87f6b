// Stand-in for Minecraft 1.21.1's PlayerList (host): the players on the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import cyou.rimuru.mrityu.mc1211.Il1lI.l1lll;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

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
        l1lll.if_.do__5().onDisconnect(player.connection, this.server);
        this.players.remove(player);
        player.discard();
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
}
