/*
 * Carves a site footprint out of the world for a timed window by swapping whole chunk sections,
 * then swaps the original sections back. tick drives the phases from a tick count. Inside the
 * start window it creates a CarveState and snapshots footprint chunks a few per tick, copying each
 * touched section with every non-air block between the column's carve floor and its surface set to
 * air. Once all chunks are snapshotted it writes the originals to a compressed NBT file; it then
 * swaps the carved sections in and eases players, other entities and the boss along smootherstep
 * paths until the restore tick puts the originals back. The static current and boss fields are the
 * only shared state, and load reapplies originals from a save file still on disk and then deletes
 * it.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.serialization.Codec;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;
import cyou.rimuru.mrityu.mc1211.boss.MrityuBoss;
import cyou.rimuru.rimulib.mc1211.api.CarveApi;
import cyou.rimuru.rimulib.mc1211.terrain.SectionCopy;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ThreadedLevelLightEngine;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.PalettedContainer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import standin.mc1211.StandIn;

final class IIIIll {
    private static final int SPAN_X = 216;
    private static final int SPAN_Z = 8;
    static final int MAX_Y = 261;

    /**
     * Added to a column's recorded height so a lifted player lands in the middle of the block
     * above the surface.
     */
    private static final double HALF_STEP = 0.5;
    /**
     * Clearance in blocks between the highest sampled surface near the boss and the boss's landing
     * height.
     */
    private static final double TWO_D = 2.0;

    /**
     * Spacing of the 3 by 3 sample grid around the boss position; with 5 the offsets are -5, 0 and
     * 5 on each axis.
     */
    private static final int RING_STEP = 5;

    /**
     * The active carve, or null when idle. Everything except reset, isOwnedBy and load reads it,
     * and restore and load clear it.
     */
    private static CarveState current;
    /**
     * The boss that owns the current lift. It is set by prepareEntities and cleared by
     * releaseEntities and load, and positionAt returns null while it is null.
     */
    private static MrityuBoss boss;

    private IIIIll() {
    }

    /**
     * Forgets the active carve without swapping sections back, releasing entities or deleting the
     * save file. Any swapped chunks stay carved unless a later load restores them from disk.
     */
    static void reset() {
        current = null;
    }

    /**
     * True only between applyCarve and restore, while carved sections are live in the world.
     */
    static boolean isSwapped() {
        return current != null && current.swapped;
    }

    /**
     * Flushes chunk refreshes queued on an earlier tick first, so sections swapped by applyCarve
     * are refreshed on the next call rather than the one that swapped them.
     */
    static void tick(ServerLevel level, int baseY, long tick, MrityuBoss activeBoss) {
        SwappedChunkRefresh.flush(level);

        // A carve starts only when none is active and the tick falls in [startTick, endTick). A
        // tick outside that window never creates state.
        if (current == null && tick >= startTick() && tick < endTick()) {
            current = new CarveState(baseY);
        }

        // Collection and the swap only happen before the swap has occurred and before sustainEnd.
        // Because applyCarve sets swapped, the swap and entity capture run at most once per
        // CarveState.
        if (current == null || current.swapped || tick >= sustainEnd()) {
        } else {
            // Before fullSpeedTick at most 8 chunks are snapshotted per tick to spread the cost;
            // from then on the budget is unlimited and all remaining chunks are taken in one call.
            collectChunks(level, tick >= fullSpeedTick() ? Integer.MAX_VALUE : 8);
            if (tick >= moveStartTick()) {
                // Runs after collectChunks in the same tick, so any chunks snapshotted this tick
                // are included in the swap.
                applyCarve(level);
                prepareEntities(level, activeBoss);
            }
        }

        // Once swapped, each tick before restoreTick moves tracked entities, and the first tick at
        // or after it restores. A tick that has just swapped already moves entities in the same
        // call.
        if (current != null && current.swapped) {
            if (tick >= restoreTick()) {
                restore(level);
            } else {
                moveEntities(level, tick);
            }
        }
    }


    /**
     * Walks chunkKeys from nextChunk onward, so work resumes where the previous tick stopped. With
     * 20 keys and a budget of 8, the calls take keys 0-7, 8-15 and then 16-19.
     */
    private static void collectChunks(ServerLevel level, int budget) {
        CarveState state = current;
        int done = 0;
        while (done < budget && state.nextChunk < state.chunkKeys.length) {
            long key = state.chunkKeys[state.nextChunk];
            LevelChunk chunk = level.getChunk(ChunkPos.getX(key), ChunkPos.getZ(key));
            state.snapshots.add(snapshotChunk(level, state, chunk));
            done++;
            state.nextChunk++;
        }
        // The collected flag makes the save happen exactly once, on the first call that has gone
        // past the last key.
        if (state.nextChunk >= state.chunkKeys.length && !state.collected) {
            state.collected = true;
            saveToFile(level, state, SectionCodecs.forLevel(level).blockStateCodec());
        }
    }

    /**
     * Builds one chunk's snapshot in two passes: first per column it finds the carve floor and
     * surface, then per section it removes blocks in that vertical range. Sections whose blocks
     * are untouched stay null in both arrays.
     */
    private static ChunkSnapshot snapshotChunk(ServerLevel level, CarveState state, LevelChunk chunk) {
        LevelChunkSection[] sections = chunk.getSections();
        ChunkSnapshot snapshot = new ChunkSnapshot(chunk.getPos().toLong(), sections.length);
        int baseX = chunk.getPos().getMinBlockX();
        int baseZ = chunk.getPos().getMinBlockZ();

        // Columns are numbered 0-255 with x offset in the low four bits and z offset in the high
        // four. Column 37, for example, is x offset 5 and z offset 2.
        int[] source = new int[256];
        int[] deck = new int[256];
        int low = Integer.MAX_VALUE;
        int high = Integer.MIN_VALUE;
        for (int column = 0; column < 256; column++) {
            int x = baseX + (column & 0xF);
            int z = baseZ + (column >> 4);
            // Integer.MIN_VALUE from carveFloorY means the column is not carved, and such a column
            // gets no deck and no heightMap entry.
            int floor = SiteGeometry.carveFloorY(x, z, state.baseY);
            source[column] = floor;
            deck[column] = Integer.MIN_VALUE;
            if (floor == Integer.MIN_VALUE) {
                continue;
            }
            int index = (z - state.minZ) * state.width + x - state.minX;
            // Stores the first free y above the motion-blocking surface (leaves ignored) for
            // prepareEntities, which uses it as the landing height for players standing below it.
            state.heightMap[index] = chunk.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x & 0xF, z & 0xF) + 1;
            int top = chunk.getHeight(Heightmap.Types.WORLD_SURFACE, x & 0xF, z & 0xF);
            // A column counts only if its highest block is at or above the floor. low and high
            // then grow to cover the union of all counted columns' ranges.
            if (top >= floor) {
                deck[column] = top;
                low = Math.min(low, floor);
                high = Math.max(high, top);
            }
        }
        // No column had anything to carve, so the snapshot is returned with all-null section
        // arrays and the chunk is never swapped.
        if (low > high) {
            return snapshot;
        }

        BlockState air = Blocks.AIR.defaultBlockState();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int sectionIndex = 0; sectionIndex < sections.length; sectionIndex++) {
            LevelChunkSection source0 = sections[sectionIndex];
            int lowY = SectionPos.sectionToBlockCoord(chunk.getSectionYFromSectionIndex(sectionIndex));
            // Skips sections lying wholly below low or above high, and sections holding only air.
            // A section at lowY 64 spans 64-79, so with low 90 it is skipped.
            if (lowY + 15 < low || lowY > high || source0.hasOnlyAir()) {
                continue;
            }
            PalettedContainer<BlockState> replace = null;
            for (int column = 0; column < 256; column++) {
                if (deck[column] == Integer.MIN_VALUE) {
                    continue;
                }
                // Clamps the column's floor..deck range to this section. With lowY 64, floor 70
                // and deck 90, y runs 70-79 here and 80-90 in the next section.
                int from = Math.max(source[column], lowY);
                int to = Math.min(deck[column], lowY + 15);
                int x = column & 0xF;
                int z = column >> 4;
                for (int y = from; y <= to; y++) {
                    BlockState state0 = source0.getBlockState(x, y - lowY, z);
                    if (state0.isAir()) {
                        continue;
                    }
                    // The palette container is copied only on the first non-air block, so sections
                    // with nothing to remove are never duplicated. The original section object
                    // stays untouched for restoring.
                    if (replace == null) {
                        replace = SectionCopy.states(source0.getStates());
                    }
                    replace.set(x, y - lowY, z, air);
                    // Keeps the highest cleared y per column. restore later uses it as the point
                    // where it asks the light engine to recheck each column.
                    snapshot.heights[column] = Math.max(snapshot.heights[column], y);
                    pos.set(baseX + x, y, baseZ + z);
                    // Records POI-bearing states so applyCarve can report their removal and
                    // restore can report their return.
                    if (PoiTypes.hasPoi(state0)) {
                        snapshot.poiStates.put(pos.immutable(), state0);
                    }
                    if (state0.hasBlockEntity()) {
                        // Block entity data is saved with full metadata before the swap, because
                        // the carved section no longer holds the block that owns it.
                        BlockEntity blockEntity = chunk.getBlockEntity(pos);
                        if (blockEntity != null) {
                            snapshot.blockEntityTags.put(pos.immutable(),
                                    blockEntity.saveWithFullMetadata(level.registryAccess()));
                        }
                    }
                }
            }
            if (replace != null) {
                // The carved section keeps the original biomes, and recalcBlockCounts refreshes
                // its counts after the blocks were set to air.
                LevelChunkSection section = new LevelChunkSection(replace, source0.getBiomes());
                section.recalcBlockCounts();
                snapshot.originalSections[sectionIndex] = source0;
                snapshot.carvedSections[sectionIndex] = section;
            }
        }
        return snapshot;
    }

    /**
     * Swaps carved sections into every snapshotted chunk that has any, then marks the carve as
     * swapped even if no chunk was swapped.
     */
    private static void applyCarve(ServerLevel level) {
        CarveState state = current;
        BlockState air = Blocks.AIR.defaultBlockState();
        List<LevelChunk> chunks = new ArrayList<>();
        for (ChunkSnapshot snapshot : state.snapshots) {
            LevelChunk chunk = level.getChunk(ChunkPos.getX(snapshot.chunkPos), ChunkPos.getZ(snapshot.chunkPos));
            if (!hasSections(snapshot.carvedSections)) {
                continue;
            }
            // POI removals are reported before the swap, with the old state and air as the new
            // one, for each recorded position.
            for (Map.Entry<BlockPos, BlockState> entry : snapshot.poiStates.entrySet()) {
                level.onBlockStateChange(entry.getKey(), entry.getValue(), air);
            }
            CarveApi.swap(level, chunk, snapshot.carvedSections);
            chunks.add(chunk);
        }
        state.swapped = true;
        // Queues the swapped chunks for SwappedChunkRefresh.flush on a later tick, passing the
        // full range of a signed 16-bit value as the y bounds.
        SwappedChunkRefresh.queue(level, chunks, -32768, 32767);
        MrityuDemo.LOGGER.info(applyLog(), state.snapshots.size());
    }

    /**
     * Undoes applyCarve chunk by chunk and releases the tracked entities. current is cleared
     * first, so isSwapped and tick see no active carve from here on.
     */
    private static void restore(ServerLevel level) {
        CarveState state = current;
        current = null;
        BlockState air = Blocks.AIR.defaultBlockState();
        ThreadedLevelLightEngine lightEngine = level.getChunkSource().getLightEngine();
        List<Long> rebuilt = new ArrayList<>();
        for (ChunkSnapshot snapshot : state.snapshots) {
            if (!hasSections(snapshot.originalSections)) {
                continue;
            }
            LevelChunk chunk = level.getChunk(ChunkPos.getX(snapshot.chunkPos), ChunkPos.getZ(snapshot.chunkPos));
            // Originals go back before POIs are re-added and block entities reloaded, so both see
            // the restored block states.
            CarveApi.swap(level, chunk, snapshot.originalSections);
            for (Map.Entry<BlockPos, BlockState> entry : snapshot.poiStates.entrySet()) {
                level.onBlockStateChange(entry.getKey(), air, entry.getValue());
            }
            loadBlockEntities(level, chunk, snapshot.blockEntityTags);
            CarveApi.relight(level, chunk);
            int baseX = chunk.getPos().getMinBlockX();
            int baseZ = chunk.getPos().getMinBlockZ();
            // Asks the light engine to recheck one block per column, at the highest y that was
            // cleared there. Columns with no cleared block keep Integer.MIN_VALUE and are skipped.
            for (int column = 0; column < 256; column++) {
                if (snapshot.heights[column] != Integer.MIN_VALUE) {
                    lightEngine.checkBlock(new BlockPos(baseX + (column & 0xF),
                            snapshot.heights[column], baseZ + (column >> 4)));
                }
            }
            rebuilt.add(snapshot.chunkPos);
        }
        // Resends only chunks whose originals were swapped back. The save file is deleted
        // afterwards because the world now matches it again.
        SiteBuilder.resendChunks(level, rebuilt.stream().mapToLong(Long::longValue).toArray());
        releaseEntities(state);
        deleteSave(level);
        MrityuDemo.LOGGER.info(restoreLog(), rebuilt.size());
    }

    /**
     * Rebuilds each saved block entity against the block state now in the chunk at its position.
     * Entries for which loadStatic returns null are dropped without an error.
     */
    private static void loadBlockEntities(ServerLevel level, LevelChunk chunk, Map<BlockPos, CompoundTag> tags) {
        for (Map.Entry<BlockPos, CompoundTag> entry : tags.entrySet()) {
            BlockState state = chunk.getBlockState(entry.getKey());
            BlockEntity block = BlockEntity.loadStatic(entry.getKey(), state, entry.getValue(), level.registryAccess());
            if (block != null) {
                chunk.addAndRegisterBlockEntity(block);
            }
        }
    }

    /**
     * True when at least one section slot is filled; an all-null or empty array means the chunk
     * had nothing carved.
     */
    private static boolean hasSections(LevelChunkSection[] sections) {
        for (LevelChunkSection section : sections) {
            if (section != null) {
                return true;
            }
        }
        return false;
    }


    /**
     * Fills state.entities with what will be moved during the swapped phase. Players and the boss
     * get a start and target position; other entities get equal start and target and are frozen in
     * place with gravity off.
     */
    private static void prepareEntities(ServerLevel level, MrityuBoss activeBoss) {
        CarveState state = current;
        state.entities.clear();

        for (ServerPlayer player : level.players()) {
            // Spectators and players outside the footprint are not moved at all.
            if (player.isSpectator() || !SiteGeometry.isInFootprint(player.getBlockX(), player.getBlockZ())) {
                continue;
            }
            int floor = state.heightAt(player.getBlockX(), player.getBlockZ());
            Vec3 from = player.position();
            // A player already at or above the recorded surface stays at their height. One below
            // it is raised, so a player at y 40 over a recorded 71 lands at 71.5.
            double landY = floor == Integer.MIN_VALUE || from.y >= floor ? from.y : floor + HALF_STEP;
            state.entities.add(new Tracked(player, from, new Vec3(from.x, landY, from.z), player.isNoGravity()));
        }

        int[] span = SiteGeometry.footprintBounds();
        // The search box spans the footprint bounds horizontally and runs from baseY + 60 up to
        // one below the level's maximum build height.
        AABB box = new AABB(span[0], state.baseY + 60, span[1], span[2] + 1,
                level.getMaxBuildHeight() - 1, span[3] + 1);
        // Besides skipping players, StandIn instances and dead entities, the filter keeps only
        // entities in the footprint at most one block below their column's carve floor. When
        // carveFloorY returns Integer.MIN_VALUE, subtracting 1 wraps to Integer.MAX_VALUE, so
        // those entities never pass.
        for (Entity entity : level.getEntities((Entity) null, box, candidate -> !(candidate instanceof Player)
                && !(candidate instanceof StandIn) && candidate.isAlive()
                && SiteGeometry.isInFootprint(candidate.getBlockX(), candidate.getBlockZ())
                && candidate.getY() >= SiteGeometry.carveFloorY(candidate.getBlockX(),
                candidate.getBlockZ(), state.baseY) - 1)) {
            state.entities.add(new Tracked(entity, entity.position(), entity.position(), entity.isNoGravity()));
            // The original gravity flag is kept in the Tracked record so releaseEntities can put
            // it back.
            entity.setNoGravity(true);
        }

        if (activeBoss != null && activeBoss.isNotDead()) {
            Vec3 from = SiteGeometry.bossPos(state.baseY);
            int deck = Integer.MIN_VALUE;
            // Samples the recorded surface at nine points around the boss, at offsets -5, 0 and 5
            // on each axis, and keeps the highest.
            for (int dx = -RING_STEP; dx <= RING_STEP; dx += RING_STEP) {
                for (int dz = -RING_STEP; dz <= RING_STEP; dz += RING_STEP) {
                    deck = Math.max(deck, state.heightAt(Mth.floor(from.x) + dx,
                            Mth.floor(from.z) + dz));
                }
            }
            // With a highest sample of 80 and a boss y of 70 the boss rises to 82. With no samples
            // inside the footprint it stays at its current height.
            double landY = deck == Integer.MIN_VALUE ? from.y : Math.max(from.y, deck + TWO_D);
            // The boss is tracked with a null entity; positionAt reports its path and moveEntities
            // skips it.
            state.entities.add(new Tracked(null, from, new Vec3(from.x, landY, from.z), false));
            boss = activeBoss;
        }
    }

    // Smootherstep progress over 54 ticks from the ease start tick.
    private static double easeProgress(long tick) {
        // Normalises the ticks elapsed since easeStartTick over 54 ticks and clamps to 0..1. At 27
        // ticks t is 0.5, giving 0.125 * (0.5 * (3 - 15) + 10) = 0.5.
        double t = Mth.clamp((tick - easeStartTick()) / 54.0, 0.0, 1.0);
        return t * t * t * (t * (t * 6.0 - 15.0) + 10.0);
    }

    /**
     * Returns the boss's eased position for this tick, found as the first tracked entry with a
     * null entity, or null when no carve is swapped or no boss owns it.
     */
    static Vec3 positionAt(long tick) {
        if (current == null || !current.swapped || boss == null) {
            return null;
        }
        for (Tracked tracked : current.entities) {
            if (tracked.entity() == null) {
                return tracked.from().lerp(tracked.to(), easeProgress(tick));
            }
        }
        return null;
    }

    private static void moveEntities(ServerLevel level, long tick) {
        // All entries share one progress value, so every tracked path starts and finishes on the
        // same ticks.
        double t = easeProgress(tick);
        for (Tracked tracked : current.entities) {
            Vec3 target = tracked.from().lerp(tracked.to(), t);
            if (tracked.entity() == null) {
                continue;
            }
            Entity entity = tracked.entity();
            // Entities removed since capture, or now in another level, are left alone for this
            // tick.
            if (entity.isRemoved() || entity.level() != level) {
                continue;
            }
            // Velocity and fall distance are cleared every tick, so the step-by-step teleports
            // neither carry momentum nor build up fall damage.
            entity.setDeltaMovement(Vec3.ZERO);
            entity.resetFallDistance();
            if (entity instanceof ServerPlayer player) {
                if (player.isAlive()) {
                    // Rotation is passed as relative with zero deltas, so the player's view
                    // direction is left unchanged while the position is set absolutely.
                    player.teleportTo(level, target.x, target.y, target.z,
                            EnumSet.of(RelativeMovement.X_ROT, RelativeMovement.Y_ROT), 0.0F, 0.0F);
                }
            } else {
                entity.teleportTo(target.x, target.y, target.z);
            }
        }
    }

    /**
     * Zeroes motion and fall distance once more and restores gravity only for non-players, the
     * only entities prepareEntities changed. The boss link is then dropped.
     */
    private static void releaseEntities(CarveState state) {
        for (Tracked tracked : state.entities) {
            Entity entity = tracked.entity();
            if (entity == null || entity.isRemoved()) {
                continue;
            }
            entity.setDeltaMovement(Vec3.ZERO);
            entity.resetFallDistance();
            if (!(entity instanceof ServerPlayer)) {
                entity.setNoGravity(tracked.noGravity());
            }
        }
        state.entities.clear();
        boss = null;
    }

    /**
     * Compares by identity. It is also true when both are null, meaning no carve currently owns a
     * boss.
     */
    static boolean isOwnedBy(MrityuBoss activeBoss) {
        return boss == activeBoss;
    }


    /**
     * The save file lives under the world root in its own folder, so createDirectories in
     * saveToFile may need to create that folder.
     */
    private static Path savePath(ServerLevel level) {
        return level.getServer().getWorldPath(LevelResource.ROOT)
                .resolve(folderName()).resolve(fileName());
    }

    /**
     * Writes two lists into one compressed NBT root: every original section's block states with
     * its chunk and section coordinates, and every saved block entity tag with its block position
     * added. Block entity tags are copied first, so the snapshot's own tags stay unchanged.
     */
    private static void saveToFile(ServerLevel level, CarveState state, Codec<PalettedContainer<BlockState>> codec) {
        CompoundTag root = new CompoundTag();
        ListTag sections = new ListTag();
        int count = 0;
        for (ChunkSnapshot snapshot : state.snapshots) {
            LevelChunk chunk = level.getChunk(ChunkPos.getX(snapshot.chunkPos), ChunkPos.getZ(snapshot.chunkPos));
            for (int index = 0; index < snapshot.originalSections.length; index++) {
                if (snapshot.originalSections[index] == null) {
                    continue;
                }
                CompoundTag entry = new CompoundTag();
                entry.putInt(keyChunkX(), ChunkPos.getX(snapshot.chunkPos));
                entry.putInt(keyChunkZ(), ChunkPos.getZ(snapshot.chunkPos));
                // Stores the section Y coordinate, not the array index, and load converts it back
                // through the chunk.
                entry.putInt(keySectionY(), chunk.getSectionYFromSectionIndex(index));
                // getOrThrow makes an encoding failure throw out of saveToFile, and the
                // IOException handler below does not catch it.
                entry.put(keyState(), codec.encodeStart(NbtOps.INSTANCE,
                        snapshot.originalSections[index].getStates()).getOrThrow());
                sections.add(entry);
                count++;
            }
        }
        root.put(keySections(), sections);

        ListTag blockEntities = new ListTag();
        for (ChunkSnapshot snapshot : state.snapshots) {
            for (Map.Entry<BlockPos, CompoundTag> entry : snapshot.blockEntityTags.entrySet()) {
                CompoundTag tag = entry.getValue().copy();
                tag.putInt(keyBlockX(), entry.getKey().getX());
                tag.putInt(keyBlockY(), entry.getKey().getY());
                tag.putInt(keyBlockZ(), entry.getKey().getZ());
                blockEntities.add(tag);
            }
        }
        root.put(keyBlockEntities(), blockEntities);

        try {
            Path file = savePath(level);
            Files.createDirectories(file.getParent());
            NbtIo.writeCompressed(root, file);
            MrityuDemo.LOGGER.info(saveLog(), count);
        } catch (IOException e) {
            MrityuDemo.LOGGER.error(saveError(), new Object[]{e});
        }
    }

    private static void deleteSave(ServerLevel level) {
        try {
            Files.deleteIfExists(savePath(level));
        } catch (IOException e) {
            MrityuDemo.LOGGER.warn(deleteWarn(), new Object[]{e});
        }
    }

    /**
     * Resets the carve and boss, then restores original sections and block entities from the save
     * file. It returns true only when the file was read; a missing file gives false, and an
     * unreadable one is logged, deleted and also gives false.
     */
    static boolean load(ServerLevel level) {
        current = null;
        boss = null;
        Path file = savePath(level);
        if (!Files.exists(file)) {
            return false;
        }
        CompoundTag root;
        try {
            root = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
        } catch (IOException e) {
            MrityuDemo.LOGGER.error(loadError(), new Object[]{e});
            deleteSave(level);
            return false;
        }
        Codec<PalettedContainer<BlockState>> codec = SectionCodecs.forLevel(level).blockStateCodec();
        Map<Long, LevelChunkSection[]> touched = new HashMap<>();
        ListTag sections = TagReader.getCompoundList(root, keySectionList());
        for (int index = 0; index < sections.size(); index++) {
            CompoundTag entry = TagReader.getCompound(sections, index);
            // Missing integer tags read as 0, so an entry without coordinates targets chunk 0, 0.
            int x = TagReader.getInt(entry, keyX(), 0);
            int z = TagReader.getInt(entry, keyZ(), 0);
            LevelChunk chunk = level.getChunk(x, z);
            int sectionIndex = chunk.getSectionIndexFromSectionY(TagReader.getInt(entry, keySectionY2(), 0));
            // Entries whose section Y falls outside the chunk's current section range are skipped
            // instead of failing the whole load.
            if (sectionIndex < 0 || sectionIndex >= chunk.getSections().length) {
                continue;
            }
            PalettedContainer<BlockState> states = codec.parse(NbtOps.INSTANCE,
                    entry.get(keyState2())).getOrThrow();
            // Only block states come from the file; biomes are taken from the section currently in
            // the chunk.
            LevelChunkSection section = new LevelChunkSection(states, chunk.getSections()[sectionIndex].getBiomes());
            section.recalcBlockCounts();
            // Groups sections by chunk into arrays sized to that chunk's section count, leaving
            // slots without a saved entry null, the same layout snapshotChunk builds.
            touched.computeIfAbsent(ChunkPos.asLong(x, z), k -> new LevelChunkSection[chunk.getSections().length])[sectionIndex] = section;
        }

        List<Long> chunks = new ArrayList<>();
        for (Map.Entry<Long, LevelChunkSection[]> entry : touched.entrySet()) {
            LevelChunk chunk = level.getChunk(ChunkPos.getX(entry.getKey()), ChunkPos.getZ(entry.getKey()));
            // Sections are swapped in and relit for every chunk before any block entity is loaded,
            // so loadStatic below reads the restored block state.
            CarveApi.swap(level, chunk, entry.getValue());
            CarveApi.relight(level, chunk);
            chunks.add(entry.getKey());
        }

        ListTag blockEntities = TagReader.getCompoundList(root, keyBlockEntityList());
        for (int index = 0; index < blockEntities.size(); index++) {
            CompoundTag entry = TagReader.getCompound(blockEntities, index);
            BlockPos pos = new BlockPos(TagReader.getInt(entry, keyBlockX2(), 0),
                    TagReader.getInt(entry, keyBlockY2(), 0), TagReader.getInt(entry, keyBlockZ2(), 0));
            LevelChunk chunk = level.getChunkAt(pos);
            // The saved tag, including the added coordinate keys, is passed to loadStatic as it
            // stands.
            BlockEntity block = BlockEntity.loadStatic(pos, chunk.getBlockState(pos),
                    entry, level.registryAccess());
            if (block != null) {
                chunk.addAndRegisterBlockEntity(block);
            }
        }

        SiteBuilder.resendChunks(level, chunks.stream().mapToLong(Long::longValue).toArray());
        // Deleted once everything is applied, so the same save cannot be applied twice.
        deleteSave(level);
        MrityuDemo.LOGGER.info(loadLog(), chunks.size());
        return true;
    }

    // Decodes a constant keyed by the lookup class name and the call name.
    private static Object c(MethodHandles.Lookup caller, String name, Class<?> type, String raw) {
        // Seeds the generator from the lookup class name hash, the call name hash and a fixed
        // mask. Each character is then XORed with the generator state shifted right 16 bits, and
        // the char conversion keeps the lower 16 of those bits.
        int state = (caller.lookupClass().getName().hashCode() * 31 + name.hashCode()) ^ 0xD0CFE944;
        char[] chars = raw.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Linear congruential step with multiplier 1103515245 and increment 12345, wrapping on
            // int overflow.
            state = state * 1103515245 + 12345;
            chars[i] ^= state >>> 16;
        }
        if (type == long.class) {
            // A long result packs the first four decoded characters high to low, 16 bits each; an
            // int result packs the first two.
            return ((long) chars[0] << 48) | ((long) chars[1] << 32) | ((long) chars[2] << 16) | chars[3];
        }
        if (type == int.class) {
            return (chars[0] << 16) | chars[1];
        }
        return new String(chars).intern();
    }

    /**
     * Reads cell 0 and links it on first use: the bootstrap result is stored via keep, and a
     * LinkageError is stored in its place and rethrown by get on every later call.
     */
    private static long startTick() {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Looks up, once, a static method of this class whose type matches c's parameters and return
     * type. A reflective failure is turned into the matching LinkageError and cached in cell 1.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(IIIIll.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * A CarveState is created only while the tick is below this value.
     */
    private static long endTick() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * From this tick on, chunk collection and the swap no longer start.
     */
    private static long sustainEnd() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * From this tick on, collectChunks has no per-tick budget.
     */
    private static long fullSpeedTick() {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * The first tick on which tick swaps carved sections in and captures entities.
     */
    private static long moveStartTick() {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * The first swapped tick that restores instead of moving entities.
     */
    private static long restoreTick() {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Log pattern for applyCarve, given the number of snapshots.
     */
    private static String applyLog() {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String restoreLog() {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Zero point of easeProgress; the ease completes 54 ticks after it.
     */
    private static long easeStartTick() {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * File name placed in folderName's folder under the world root.
     */
    private static String fileName() {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String folderName() {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Tag key saveToFile writes each section's chunk X under; load reads through keyX, a separate
     * cell.
     */
    private static String keyChunkX() {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String keyChunkZ() {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Tag key for the section Y written by saveToFile; load reads through keySectionY2.
     */
    private static String keySectionY() {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Tag key for the encoded block states written by saveToFile; load reads through keyState2.
     */
    private static String keyState() {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Key of the section list in the saved root; load reads through keySectionList.
     */
    private static String keySections() {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Key added to each copied block entity tag for its X; load reads through keyBlockX2, with
     * keyBlockY and keyBlockZ following the same pattern.
     */
    private static String keyBlockX() {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String keyBlockY() {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String keyBlockZ() {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Key of the block entity list in the saved root; load reads through keyBlockEntityList.
     */
    private static String keyBlockEntities() {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Log pattern for a successful save, given the number of sections written.
     */
    private static String saveLog() {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(21, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Log message for a failed save; the exception is passed as the only argument.
     */
    private static String saveError() {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(22, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String deleteWarn() {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(23,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(23, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String loadError() {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(24,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(24, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Key load reads the section list from.
     */
    private static String keySectionList() {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.keep(25,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(25, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Key load reads each section entry's chunk X from; keyZ is the Z counterpart.
     */
    private static String keyX() {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.keep(26,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(26, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String keyZ() {
        Linkage linked = Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage.keep(27,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(27, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String keySectionY2() {
        Linkage linked = Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage.keep(28,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(28, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String keyState2() {
        Linkage linked = Linkage.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage.keep(29,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(29, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String keyBlockEntityList() {
        Linkage linked = Linkage.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage.keep(30,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(30, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Keys load reads a block entity's position from, each missing one defaulting to 0.
     */
    private static String keyBlockX2() {
        Linkage linked = Linkage.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage.keep(31,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(31, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String keyBlockY2() {
        Linkage linked = Linkage.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage.keep(32,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(32, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String keyBlockZ2() {
        Linkage linked = Linkage.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage.keep(33,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(33, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Log pattern for load, given the number of chunks swapped back.
     */
    private static String loadLog() {
        Linkage linked = Linkage.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage.keep(34,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(34, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * One chunk's carve data, built by snapshotChunk and read by applyCarve, restore and
     * saveToFile.
     */
    private static final class ChunkSnapshot {

        final long chunkPos;
        /**
         * Indexed by section index; a slot is filled only where a block was cleared, with the
         * untouched original here and its air-filled copy in carvedSections.
         */
        final LevelChunkSection[] originalSections;
        final LevelChunkSection[] carvedSections;
        /**
         * Highest cleared y per column, using the same column numbering as snapshotChunk, or
         * Integer.MIN_VALUE when nothing was cleared.
         */
        final int[] heights = new int[256];
        final Map<BlockPos, BlockState> poiStates = new HashMap<>();
        final Map<BlockPos, CompoundTag> blockEntityTags = new HashMap<>();

        ChunkSnapshot(long chunkPos, int sectionCount) {
            this.chunkPos = chunkPos;
            this.originalSections = new LevelChunkSection[sectionCount];
            this.carvedSections = new LevelChunkSection[sectionCount];
            Arrays.fill(heights, Integer.MIN_VALUE);
        }
    }

    /**
     * Progress and captured data for one carve, from the first snapshot until restore clears it.
     */
    private static final class CarveState {

        final int baseY;
        final long[] chunkKeys;
        final List<ChunkSnapshot> snapshots = new ArrayList<>();
        /**
         * Row-major grid over the footprint bounds, indexed (z - minZ) * width + (x - minX),
         * holding the first free y above each carved column's surface or Integer.MIN_VALUE.
         */
        final int[] heightMap;
        final int minX;
        final int minZ;
        final int width;
        /**
         * Index of the next chunkKeys entry collectChunks snapshots; it only grows.
         */
        int nextChunk;
        boolean collected;
        boolean swapped;

        final List<Tracked> entities = new ArrayList<>();

        CarveState(int baseY) {
            this.baseY = baseY;
            int[] span = SiteGeometry.footprintBounds();
            this.minX = span[0];
            this.minZ = span[1];
            // Bounds are inclusive, so span[0] 100 and span[2] 115 give a width of 16.
            this.width = span[2] - span[0] + 1;
            this.heightMap = new int[width * (span[3] - span[1] + 1)];
            Arrays.fill(heightMap, Integer.MIN_VALUE);
            List<Long> keys = new ArrayList<>();
            // Covers every chunk touched by the bounds. x from 100 to 130 gives chunk x 6 through
            // 8, since 100 >> 4 is 6 and 130 >> 4 is 8.
            for (int cx = span[0] >> 4; cx <= span[2] >> 4; cx++) {
                for (int cz = span[1] >> 4; cz <= span[3] >> 4; cz++) {
                    keys.add(ChunkPos.asLong(cx, cz));
                }
            }
            this.chunkKeys = keys.stream().mapToLong(Long::longValue).toArray();
        }


        /**
         * The index range check alone would let an x past the row end wrap into the next row. With
         * width 10, x = minX + 12 in row 0 lands on row 1, and the x test rejects it.
         */
        int heightAt(int x, int z) {
            int index = (z - minZ) * width + x - minX;
            return index >= 0 && index < heightMap.length && x >= minX && x - minX < width
                    ? heightMap[index] : Integer.MIN_VALUE;
        }
    }

    /**
     * Start and target of one moved entity plus its original gravity flag; a null entity marks the
     * boss entry.
     */
    private record Tracked(Entity entity, Vec3 from, Vec3 to, boolean noGravity) {
    }

    // Links each constant once and caches the value or the linkage failure per cell.
    private static final class Linkage {

        /**
         * One slot per accessor, 35 in all; a slot stays null until its first read.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(35);

        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int cell, Object value, LinkageError error) {
            // Only the first stored result wins, so concurrent first reads all return the same
            // cached value or error.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * Rethrows the cached linkage error on every call, so a failed constant fails the same way
         * each time it is read.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object made = bootstrap.invokeWithArguments(args);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) made).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error e) {
                throw e;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                // Rejects a bootstrap whose first parameter is not a Lookup before invoking it
                // with the caller's arguments.
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // Passes the result through an identity handle of the requested type, so a result
                // that cannot be converted fails with a ClassCastException, which becomes a
                // BootstrapMethodError.
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Keeps a LinkageError cause as is; otherwise it maps the reflective exception to the
         * matching error type, defaulting to IncompatibleClassChangeError, with the original cause
         * attached.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) {
                error = new IllegalAccessError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(thrown.getMessage());
            }
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
