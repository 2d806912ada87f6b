package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

/**
 * Chunks whose sections were swapped in place: on the level's next tick the light of their sections
 * between two heights is brought up to date and the chunks are sent again to the players who see them.
 */
final class SwappedChunkRefresh {
    private static final Map<ServerLevel, List<Pending>> pending = new WeakHashMap<>();

    private SwappedChunkRefresh() {
    }

    static void queue(ServerLevel level, List<LevelChunk> chunks, int minY, int maxY) {
        List<Pending> queued = pending.computeIfAbsent(level, key -> new ArrayList<>());
        for (LevelChunk chunk : chunks) {
            queued.add(new Pending(chunk, minY, maxY));
        }
    }

    static void flush(ServerLevel level) {
        List<Pending> queued = pending.remove(level);
        if (queued == null) {
            return;
        }
        long[] sent = new long[queued.size()];
        for (int i = 0; i < sent.length; i++) {
            LevelChunk chunk = queued.get(i).chunk();
            LevelChunkSection[] sections = chunk.getSections();
            for (int index = 0; index < sections.length; index++) {
                int low = chunk.getSectionYFromSectionIndex(index) << 4;
                if (low + 15 >= queued.get(i).minY() && low <= queued.get(i).maxY()) {
                    level.getChunkSource().getLightEngine().updateSectionStatus(
                            SectionPos.of(chunk.getPos(), chunk.getSectionYFromSectionIndex(index)), sections[index].hasOnlyAir());
                }
            }
            sent[i] = chunk.getPos().toLong();
        }
        SiteBuilder.resendChunks(level, sent);
    }

    private record Pending(LevelChunk chunk, int minY, int maxY) {
    }
}
