// Stand-in for Minecraft 1.21.1's ServerChunkCache (host). Plain: the game's own packets are not carried.
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ServerChunkCache {
    public void broadcastAndSend(Entity entity, Packet<?> packet) {
    }
}
