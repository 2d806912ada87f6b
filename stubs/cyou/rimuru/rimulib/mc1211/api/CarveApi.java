// Replacement for the author's library (rimulib): the terrain carve's API. Mods name the blocks a carve must
// keep by a test on the block state; swap puts sections into a chunk in place (no block updates), keeping
// those blocks as they stand; relight brings the chunk's light up to date.
package cyou.rimuru.rimulib.mc1211.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

public final class CarveApi {
    private static final List<Predicate<BlockState>> KEPT = new CopyOnWriteArrayList<>();

    private CarveApi() {
    }

    public static void keepBlocks(Predicate<BlockState> kept) {
        KEPT.add(kept);
    }

    /** Puts each non-null section in place of the chunk's own at the same index; kept blocks stay. */
    public static void swap(ServerLevel level, LevelChunk chunk, LevelChunkSection[] sections) {
        LevelChunkSection[] current = chunk.getSections();
        for (int index = 0; index < sections.length && index < current.length; index++) {
            LevelChunkSection next = sections[index];
            if (next == null) {
                continue;
            }
            for (int i = 0; i < 4096; i++) {
                BlockState here = current[index].getBlockState(i & 15, i >> 8, i >> 4 & 15);
                if (isKept(here)) {
                    next.setBlockState(i & 15, i >> 8, i >> 4 & 15, here);
                }
            }
            current[index] = next;
        }
    }

    public static void relight(ServerLevel level, LevelChunk chunk) {
        LevelChunkSection[] sections = chunk.getSections();
        for (int index = 0; index < sections.length; index++) {
            level.getChunkSource().getLightEngine().updateSectionStatus(
                    SectionPos.of(chunk.getPos(), chunk.getSectionYFromSectionIndex(index)), sections[index].hasOnlyAir());
        }
    }

    private static boolean isKept(BlockState state) {
        for (Predicate<BlockState> kept : KEPT) {
            if (kept.test(state)) {
                return true;
            }
        }
        return false;
    }
}
