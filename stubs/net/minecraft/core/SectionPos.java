// Stand-in for Minecraft 1.21.1's SectionPos (host): a 16-block cube of a chunk, and section/block coordinates.
package net.minecraft.core;

import net.minecraft.world.level.ChunkPos;

public record SectionPos(int x, int y, int z) {
    public static SectionPos of(ChunkPos chunk, int sectionY) {
        return new SectionPos(chunk.x, sectionY, chunk.z);
    }

    public static int sectionToBlockCoord(int section) {
        return section << 4;
    }
}
