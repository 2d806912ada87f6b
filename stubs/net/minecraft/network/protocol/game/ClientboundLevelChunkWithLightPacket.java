// Stand-in for Minecraft 1.21.1's ClientboundLevelChunkWithLightPacket (host): a whole chunk for a client.
package net.minecraft.network.protocol.game;

import java.util.BitSet;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.lighting.LevelLightEngine;

public record ClientboundLevelChunkWithLightPacket(LevelChunk chunk, LevelLightEngine lightEngine, BitSet skyLight,
        BitSet blockLight) implements Packet<Object> {
}
