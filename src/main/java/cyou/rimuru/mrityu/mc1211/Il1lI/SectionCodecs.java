package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.PalettedContainer;

/** The codecs a level's chunk sections are saved with, as the game saves them. */
final class SectionCodecs {
    private static final Map<ServerLevel, SectionCodecs> byLevel = new WeakHashMap<>();

    private final Codec<PalettedContainer<BlockState>> blockStates = PalettedContainer.codecRW(
            Block.BLOCK_STATE_REGISTRY, BlockState.CODEC, PalettedContainer.Strategy.SECTION_STATES, Blocks.AIR.defaultBlockState());

    private SectionCodecs() {
    }

    static synchronized SectionCodecs forLevel(ServerLevel level) {
        return byLevel.computeIfAbsent(level, key -> new SectionCodecs());
    }

    /** The codec of a section's block states. */
    Codec<PalettedContainer<BlockState>> blockStateCodec() {
        return this.blockStates;
    }
}
