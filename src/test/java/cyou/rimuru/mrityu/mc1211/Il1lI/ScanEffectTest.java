/*
 * Checks the terrain copy a site scan takes from a client level: which blocks and faces it keeps,
 * its heights relative to the origin, step-by-step collecting, readiness and cancelling. It also
 * checks which cast starts the scan. Every test joins a client again and places its blocks in that
 * client's level.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.mrityu.mc1211.TestClients;
import cyou.rimuru.mrityu.mc1211.boss.BossAction;
import cyou.rimuru.rimulib.mc1211.skill.SkillSet;
import java.util.Arrays;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class ScanEffectTest {
    /**
     * The site floor is sent as the cast's only data value. The copy's origin sits one above it,
     * at -55.
     */
    private static final int SITE_Y = -56;
    private final Minecraft client = client();
    private final ClientLevel level = this.client.level;

    private static Minecraft client() {
        return TestClients.join();
    }

    /** Two blocks on the carve floor at the site's centre, one below the floor, one outside the footprint. */
    private void terrain() {
        BlockState stone = new Block(BlockBehaviour.Properties.of()).defaultBlockState();
        // These two stacked stones in one column give 2 × 6 - 2 = 10 faces, because the faces
        // where they touch are not air-facing.
        this.level.setBlock(new BlockPos(-32768, -10, 32767), stone, Block.UPDATE_CLIENTS);
        this.level.setBlock(new BlockPos(-32768, -9, 32767), stone, Block.UPDATE_CLIENTS);
        // The block at -20 lies below the floor and the one offset by 90 on x and z lies outside
        // the footprint, so neither adds a face, state or column.
        this.level.setBlock(new BlockPos(-32768, -20, 32767), stone, Block.UPDATE_CLIENTS);
        this.level.setBlock(new BlockPos(-32768 + 90, 0, 32767 + 90), stone, Block.UPDATE_CLIENTS);
    }

    @Test
    void theScanCopiesTheFootprintsTerrainAboveTheCarveFloorAsTheFacesThatTouchAir() {
        terrain();
        ScanTerrainCopy copy = new ScanTerrainCopy(this.level, SITE_Y);
        copy.collectAll();

        assertTrue(copy.isDone());
        assertEquals(10, copy.faceCount);
        assertEquals(1, copy.stateCount);
        assertEquals(1, copy.columnCount);
        assertEquals(-10, copy.lowestFloor);
        // The highest top is -8 because the upper block at -9 has its top face at -8.
        assertEquals(-8, copy.highestTop);
        assertEquals(SITE_Y + 1, copy.origin.y);
        // The floor block's down face: 45 above the origin, state 0, column 0, full sky light, no block light, no shade.
        assertArrayEquals(new int[] {0, 45, 0, 0, 0, 0, 15, 0, 0, 0, 0, 0}, Arrays.copyOf(copy.faceData, 12));
        // The column runs from 45 to 47 above the origin: -10 - (-55) = 45 and -8 - (-55) = 47.
        assertArrayEquals(new float[] {0, 0, 45, 47}, Arrays.copyOf(copy.columnData, 4));
        assertTrue(copy.terrainShare > 0 && copy.terrainShare < 1);
    }

    @Test
    void theCopyGrowsStepByStepCountsItsSectionsReadyWhereTheLevelHoldsThemAndDropsItsDataWhenCancelled() {
        terrain();
        ScanTerrainCopy copy = new ScanTerrainCopy(this.level, SITE_Y);
        // One step must not finish the copy. collectAll then completes the remaining steps.
        copy.collectStep();
        assertFalse(copy.isDone());
        copy.collectAll();
        assertTrue(copy.isDone());

        assertEquals(1.0F, copy.readyShare(this.level));
        // A new, empty overworld level holds none of the copy's sections, so the ready share there
        // is 0.
        assertEquals(0.0F, copy.readyShare(new ClientLevel(Level.OVERWORLD)));

        // Cancelling drops the face data, so the copy keeps no buffer once it is cancelled.
        copy.cancel();
        assertTrue(copy.isCancelled());
        assertNull(copy.faceData);
    }

    @Test
    void onlyTheSitesCastStartsTheScanWhichStopsAtItsLostName() {
        SkillSet.registerHidden(ResourceLocation.fromNamespaceAndPath("test", "scan"), 0, BossAction.values());
        int scan = SkillSet.indexOf(BossAction.catch_);
        // A cast one index past BossAction.catch_ must not throw. The cast at catch_'s own index
        // is expected to end in a LinkageError.
        assertDoesNotThrow(() -> SiteScan.cast(cast(scan + 1)));
        assertThrows(LinkageError.class, () -> SiteScan.cast(cast(scan)));
    }

    /**
     * Caster -1 and a single data value, SITE_Y. All other fields are zero or 1.0.
     */
    private static SkillCastPacket cast(int skill) {
        return new SkillCastPacket(skill, -1, 0, 0, 0, 0, 0, 0, 0.0F, 0L, new int[] {SITE_Y}, 0, 1.0F, 1.0F);
    }
}
