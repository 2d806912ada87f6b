// Stand-in for Minecraft 1.21.1's ServerGamePacketListenerImpl (host): a player's connection on the server.
package net.minecraft.server.network;

import cyou.rimuru.mrityu.mc1211.boss.ll11;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;
import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;
import net.minecraft.world.entity.Entity;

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

    /** The client asks to respawn: a dead player comes back as a new instance. */
    public void handleClientCommand(ServerboundClientCommandPacket packet) {
        if (packet.action() == ServerboundClientCommandPacket.Action.PERFORM_RESPAWN && this.player.getHealth() <= 0.0F) {
            this.player = this.server.getPlayerList().respawn(this.player, false, Entity.RemovalReason.KILLED);
        }
    }

    /** Plain: no movement checks, so nothing to reset. */
    public void resetPosition() {
    }

    /** The player runs a command. Plain: the stand-in has no commands to run. */
    public void handleChatCommand(ServerboundChatCommandPacket packet) {
        this.mrityu$command(packet.command());
    }

    // The mod's mixin, as applied: the mod watches the commands a player runs near a fight.
    private void mrityu$command(String command) {
        ll11.handleCommand(this.player, command);
    }
}
