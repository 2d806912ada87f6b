// Stand-in for Minecraft 1.21.1's ClientboundSetEntityMotionPacket (host): an entity's motion for its client.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundSetEntityMotionPacket implements Packet<Object> {
    public ClientboundSetEntityMotionPacket(Entity entity) {
    }
}
