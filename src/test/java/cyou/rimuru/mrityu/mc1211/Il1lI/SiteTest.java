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
        assertEquals(0, IIIlll.int__2(0));
        for (int stage = 0; stage < 12; stage++) {
            assertEquals(stage + 1, IIIlll.int__2(IIIlll.if__3(stage)));
            assertEquals(stage, IIIlll.int__2(IIIlll.if__3(stage) - 1));
        }
        assertEquals(64, IIIlll.if__3(11));
    }

    @Test
    void theCarveHasAFloorExactlyInTheFootprintAndTheFootprintLiesInItsBounds() {
        int[] span = IIIlll.do__11();
        for (int x = span[0] - 2; x <= span[2] + 2; x++) {
            for (int z = span[1] - 2; z <= span[3] + 2; z++) {
                boolean inside = IIIlll.do__10(x, z);
                assertEquals(inside, IIIlll.do__9(x, z, -56) != Integer.MIN_VALUE);
                assertFalse(inside && (x < span[0] || x > span[2] || z < span[1] || z > span[3]));
            }
        }
    }

    @Test
    void theSiteAndAPendingStartAreKeptOverARestart() {
        Map<ResourceKey<Level>, Map<String, CompoundTag>> save = new HashMap<>();
        MinecraftServer before = new MinecraftServer(save);
        IIIllI state = IIIllI.do_(before);
        assertFalse(state.do__2());
        UUID starter = UUID.randomUUID();
        state.do__6(-56);
        state.do__7(1200L, starter);
        before.stopServer();

        IIIllI restored = IIIllI.do_(new MinecraftServer(save));
        assertTrue(restored.do__2());
        assertEquals(-56, restored.do__3());
        assertEquals(1200L, restored.do__4());
        restored.do__8();
        assertEquals(-1L, restored.do__4());
        assertEquals(starter, restored.do__5());
    }

    @Test
    void theCastPacketNamesTheSkillByItsIndexInTheHiddenSkillSet() {
        SkillSet.registerHidden(ResourceLocation.fromNamespaceAndPath("test", "moves"), 12101887, BossAction.values());
        I11Il sent = new I11Il(SkillSet.indexOf(BossAction.catch_), -1, 1, 2, 3, 4, 5, 6, 0F, 100L, new int[] {-56}, 0, 1F, 1F);
        I11Il received = I11Il.PACKET.decode(I11Il.PACKET.encode(sent));
        assertSame(BossAction.catch_, BossAction.values()[received.skill()]);
        assertArrayEquals(new int[] {-56}, received.do__8());
        assertEquals(100L, received.startTick());
    }
}
