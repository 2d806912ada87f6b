package cyou.rimuru.mrityu.mc1211.Il1lI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.serialization.Codec;
import cyou.rimuru.rimulib.mc1211.api.CarveApi;
import cyou.rimuru.rimulib.mc1211.terrain.SectionCopy;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.PalettedContainer;
import net.minecraft.world.level.levelgen.Heightmap;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CarveTest {
    private final ServerLevel level = new MinecraftServer().overworld();

    @Test
    void aCarveTakesTheTerrainAwayAndPutsItBackWhileKeptBlocksStay() {
        Block stone = new Block(BlockBehaviour.Properties.of());
        Block kept = new Block(BlockBehaviour.Properties.of());
        CarveApi.keepBlocks(state -> state.is(kept));
        BlockPos ground = new BlockPos(3, 10, 5);
        BlockPos marker = new BlockPos(4, 12, 5);
        this.level.setBlock(ground, stone.defaultBlockState(), Block.UPDATE_CLIENTS);
        this.level.setBlock(marker, kept.defaultBlockState(), Block.UPDATE_CLIENTS);
        LevelChunk chunk = this.level.getChunk(0, 0);
        int index = chunk.getSectionIndexFromSectionY(0);
        LevelChunkSection original = chunk.getSections()[index];

        PalettedContainer<BlockState> replace = SectionCopy.states(original.getStates());
        replace.set(3, 10, 5, Blocks.AIR.defaultBlockState());
        replace.set(4, 12, 5, Blocks.AIR.defaultBlockState());
        LevelChunkSection[] carved = new LevelChunkSection[chunk.getSections().length];
        carved[index] = new LevelChunkSection(replace, original.getBiomes());
        LevelChunkSection[] originals = new LevelChunkSection[carved.length];
        originals[index] = original;

        CarveApi.swap(this.level, chunk, carved);
        assertTrue(this.level.getBlockState(ground).isAir());
        assertEquals(this.level.getMinBuildHeight(), this.level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 3, 5));
        assertTrue(this.level.getBlockState(marker).is(kept));
        assertTrue(original.getBlockState(3, 10, 5).is(stone));

        CarveApi.swap(this.level, chunk, originals);
        assertTrue(this.level.getBlockState(ground).is(stone));
        assertTrue(this.level.getBlockState(marker).is(kept));
    }

    @Test
    void aSavedSectionReadsBackFromItsFileWithItsBlocksAndTheirState(@TempDir Path dir) throws Exception {
        Block lamp = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("test", "carve_lamp"),
                new IIII1l(BlockBehaviour.Properties.of()));
        BlockState lit = lamp.defaultBlockState().setValue(IIII1l.do_, true);
        PalettedContainer<BlockState> states = SectionCopy.states(this.level.getChunk(0, 0).getSections()[0].getStates());
        states.set(1, 2, 3, lit);
        Codec<PalettedContainer<BlockState>> codec = lI1II.do_(this.level).do__3();
        CompoundTag entry = new CompoundTag();
        entry.put("states", codec.encodeStart(NbtOps.INSTANCE, states).getOrThrow());
        ListTag sections = new ListTag();
        sections.add(entry);
        CompoundTag root = new CompoundTag();
        root.put("sections", sections);
        NbtIo.writeCompressed(root, dir.resolve("carve.dat"));

        CompoundTag read = NbtIo.readCompressed(dir.resolve("carve.dat"), NbtAccounter.unlimitedHeap());
        PalettedContainer<BlockState> back = codec.parse(NbtOps.INSTANCE,
                lIl1l.do__9(lIl1l.do__8(read, "sections"), 0).get("states")).getOrThrow();
        assertEquals(lit, back.get(1, 2, 3));
        assertTrue(back.get(0, 0, 0).isAir());
    }
}
