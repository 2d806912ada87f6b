// Stand-in for Minecraft 1.21.1's ServerGamePacketListenerImpl (host): a player's connection on the server.
package net.minecraft.server.network;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    public ServerPlayer player;
    private final MinecraftServer server;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return this.player;
    }

    /** Stand-in: the game's own packets are not carried to the client. */
    public void send(Packet<?> packet) {
    }
}
