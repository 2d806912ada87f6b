// Stand-in for Minecraft 1.21.1's LevelChunkSection (host): 16x16x16 block states of a chunk and their biomes.
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final PalettedContainer<BlockState> states;
    private final PalettedContainerRO<Holder<Biome>> biomes;
    /**
     * Counts only non-air blocks; Minecraft's section also counts randomly ticking blocks and
     * fluids.
     */
    private int nonEmptyBlockCount;

    public LevelChunkSection(PalettedContainer<BlockState> states, PalettedContainerRO<Holder<Biome>> biomes) {
        this.states = states;
        this.biomes = biomes;
        this.recalcBlockCounts();
    }

    public BlockState getBlockState(int x, int y, int z) {
        return this.states.get(x, y, z);
    }

    public BlockState setBlockState(int x, int y, int z, BlockState state) {
        BlockState old = this.states.get(x, y, z);
        this.states.set(x, y, z, state);
        this.nonEmptyBlockCount += (state.isAir() ? 0 : 1) - (old.isAir() ? 0 : 1);
        return old;
    }

    public boolean hasOnlyAir() {
        return this.nonEmptyBlockCount == 0;
    }

    public void recalcBlockCounts() {
        this.nonEmptyBlockCount = 0;
        for (int i = 0; i < 4096; i++) {
            if (!this.states.get(i & 15, i >> 8, i >> 4 & 15).isAir()) {
                this.nonEmptyBlockCount++;
            }
        }
    }

    public PalettedContainer<BlockState> getStates() {
        return this.states;
    }

    public PalettedContainerRO<Holder<Biome>> getBiomes() {
        return this.biomes;
    }
}
