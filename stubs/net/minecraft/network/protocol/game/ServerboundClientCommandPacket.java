// Stand-in for Minecraft 1.21.1's ServerboundClientCommandPacket (host): the client asks to respawn.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ServerboundClientCommandPacket(Action action) implements Packet<Object> {
    public enum Action {
        PERFORM_RESPAWN,
        REQUEST_STATS
    }
}
