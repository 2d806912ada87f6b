// Stand-in for Minecraft 1.21.1's Packet (host): a packet of the game's own protocol.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
