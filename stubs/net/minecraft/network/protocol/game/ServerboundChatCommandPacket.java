// Stand-in for Minecraft 1.21.1's ServerboundChatCommandPacket (host): a command a player runs.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ServerboundChatCommandPacket(String command) implements Packet<Object> {
}
