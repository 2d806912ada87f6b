// Stand-in for Minecraft 1.21.1's LevelChunk (host): a column of sections of block states, with block
// entities. Plain: a column's height is read from its blocks (any block counts), no light, no ticking.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;
    private final LevelChunkSection[] sections;
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
        this.sections = new LevelChunkSection[(level.getMaxBuildHeight() - level.getMinBuildHeight()) >> 4];
        for (int i = 0; i < this.sections.length; i++) {
            this.sections[i] = new LevelChunkSection(
                    new PalettedContainer<>(Block.BLOCK_STATE_REGISTRY, Blocks.AIR.defaultBlockState(), PalettedContainer.Strategy.SECTION_STATES),
                    new PalettedContainer<Holder<Biome>>(null, null, null));
        }
    }

    public ChunkPos getPos() {
        return this.pos;
    }

    public LevelChunkSection[] getSections() {
        return this.sections;
    }

    public int getSectionIndexFromSectionY(int sectionY) {
        return sectionY - (this.level.getMinBuildHeight() >> 4);
    }

    public int getSectionYFromSectionIndex(int index) {
        return index + (this.level.getMinBuildHeight() >> 4);
    }

    public BlockState getBlockState(BlockPos pos) {
        int index = this.getSectionIndexFromSectionY(pos.getY() >> 4);
        if (index < 0 || index >= this.sections.length) {
            return Blocks.AIR.defaultBlockState();
        }
        return this.sections[index].getBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15);
    }

    /** Sets the state; returns the one it replaced, or null when nothing changed. */
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean moved) {
        int index = this.getSectionIndexFromSectionY(pos.getY() >> 4);
        if (index < 0 || index >= this.sections.length) {
            return null;
        }
        // Only the section changes here: the moved flag is ignored, and no heightmap, block entity
        // or neighbour callback update follows, unlike Minecraft's chunk.
        BlockState old = this.sections[index].setBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15, state);
        return old.equals(state) ? null : old;
    }

    /** The y of the column's highest block, or one below the world when it has none. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int index = this.sections.length - 1; index >= 0; index--) {
            LevelChunkSection section = this.sections[index];
            for (int y = 15; y >= 0 && !section.hasOnlyAir(); y--) {
                if (!section.getBlockState(x & 15, y, z & 15).isAir()) {
                    return (this.getSectionYFromSectionIndex(index) << 4) + y;
                }
            }
        }
        return this.level.getMinBuildHeight() - 1;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return this.blockEntities.get(pos);
    }

    public void addAndRegisterBlockEntity(BlockEntity blockEntity) {
        // Only stored by position here; Minecraft's chunk also gives the entity its level and sets
        // up its ticker.
        this.blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }
}
