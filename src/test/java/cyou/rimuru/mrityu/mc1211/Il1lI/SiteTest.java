/*
 * Checks four parts of the site code: how a charge maps to a build stage, that the carved floor
 * exists exactly on the footprint, that the saved site survives a restart, and that a skill cast
 * packet survives encoding. The restart test passes one save map to two server instances, so the
 * second server reads what the first one wrote when it stopped.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.mrityu.mc1211.boss.BossAction;
import cyou.rimuru.rimulib.mc1211.skill.SkillSet;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class SiteTest {
    @Test
    void eachStageIsReachedAtItsMilestoneChargeAndTheTwelfthAtTheFullCharge() {
        assertEquals(0, SiteGeometry.stageOf(0));
        // The loop checks both sides of each milestone. stageCharge(stage) is the lowest charge
        // that reaches stage + 1, and one charge less still gives stage.
        for (int stage = 0; stage < 12; stage++) {
            assertEquals(stage + 1, SiteGeometry.stageOf(SiteGeometry.stageCharge(stage)));
            assertEquals(stage, SiteGeometry.stageOf(SiteGeometry.stageCharge(stage) - 1));
        }
        // The last milestone is the full charge: a charge of 64 gives stage 12 and a charge of 63
        // gives stage 11.
        assertEquals(64, SiteGeometry.stageCharge(11));
    }

    @Test
    void theCarveHasAFloorExactlyInTheFootprintAndTheFootprintLiesInItsBounds() {
        int[] span = SiteGeometry.footprintBounds();
        // The scan runs two blocks past the bounds on every side, so cells just outside the
        // footprint are checked too. The loops read the bounds array as minX, minZ, maxX, maxZ.
        for (int x = span[0] - 2; x <= span[2] + 2; x++) {
            for (int z = span[1] - 2; z <= span[3] + 2; z++) {
                boolean inside = SiteGeometry.isInFootprint(x, z);
                // Integer.MIN_VALUE is the value carveFloorY returns where there is no floor, so a
                // cell has a floor exactly when it is in the footprint.
                assertEquals(inside, SiteGeometry.carveFloorY(x, z, -56) != Integer.MIN_VALUE);
                assertFalse(inside && (x < span[0] || x > span[2] || z < span[1] || z > span[3]));
            }
        }
    }

    @Test
    void theSiteAndAPendingStartAreKeptOverARestart() {
        Map<ResourceKey<Level>, Map<String, CompoundTag>> save = new HashMap<>();
        MinecraftServer before = new MinecraftServer(save);
        SiteSavedState state = SiteSavedState.get(before);
        assertFalse(state.siteExists());
        UUID starter = UUID.randomUUID();
        state.recordSite(-56);
        state.recordStart(1200L, starter);
        // Stopping the first server is the step that writes the state into the shared save map for
        // the new server to read.
        before.stopServer();

        SiteSavedState restored = SiteSavedState.get(new MinecraftServer(save));
        assertTrue(restored.siteExists());
        assertEquals(-56, restored.getSiteY());
        assertEquals(1200L, restored.getPendingStart());
        restored.clearPendingStart();
        // A pending start of -1 means none is pending. Clearing the pending start keeps the
        // recorded starter.
        assertEquals(-1L, restored.getPendingStart());
        assertEquals(starter, restored.getStarter());
    }

    @Test
    void theCastPacketNamesTheSkillByItsIndexInTheHiddenSkillSet() {
        // The hidden skill set has to be registered before indexOf can give BossAction.catch_ an
        // index for the packet.
        SkillSet.registerHidden(ResourceLocation.fromNamespaceAndPath("test", "moves"), 12101887, BossAction.values());
        SkillCastPacket sent = new SkillCastPacket(SkillSet.indexOf(BossAction.catch_), -1, 1, 2, 3, 4, 5, 6, 0F, 100L, new int[] {-56}, 0, 1F, 1F);
        SkillCastPacket received = SkillCastPacket.PACKET.decode(SkillCastPacket.PACKET.encode(sent));
        // The decoded index is used as a position in BossAction.values(), so the index and the
        // enum order must agree.
        assertSame(BossAction.catch_, BossAction.values()[received.skill()]);
        assertArrayEquals(new int[] {-56}, received.data());
        assertEquals(100L, received.startTick());
    }
}
