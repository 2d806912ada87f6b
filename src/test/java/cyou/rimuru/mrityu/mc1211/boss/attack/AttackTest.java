/*
 * Checks attack code. The shared hash folds a long seed into an int. A timed attack run fires its
 * actions at set ticks and aims them where the target is headed. The registry picks an attack
 * level from the boss's tier.
 */
package cyou.rimuru.mrityu.mc1211.boss.attack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.mrityu.mc1211.Il1lI.BossEventRunner;
import cyou.rimuru.mrityu.mc1211.boss.BossAction;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class AttackTest {
    @Test
    void theSharedHashFoldsALongSeedIntoAnInt() {
        // The expected values match XOR of the two 32-bit halves: 1 ^ 2 = 3, and 0xFFFFFFFF ^
        // 0xFFFFFFFF = 0.
        assertEquals(3, IIll.foldSeed(0x0000_0001_0000_0002L));
        assertEquals(0, IIll.foldSeed(-1L));
    }

    @Test
    void anAttackRunsItsSideAtItsTicksAimedWhereTheTargetWillBe() {
        List<Vec3> first = new ArrayList<>();
        List<Vec3> second = new ArrayList<>();
        // The attack winds up for 4 ticks and lasts 2, aims with led(-2, 1.0F), and puts one
        // action at offset 0 on each side. Each action records the first anchor it is given.
        AttackDefinition attack = AttackDefinition.builder(AttackDefinition.AttackKind.if_, 2, "sweep").windupTicks(4).lengthTicks(2).aim(AttackAnchor.led(-2, 1.0F))
                .firstSide().action(0, context -> first.add(context.anchors()[0]))
                .secondSide().action(0, context -> second.add(context.anchors()[0]))
                .pick().byte_().build();
        MinecraftServer server = new MinecraftServer();
        ServerPlayer target = new ServerPlayer(server, server.overworld(), "Player");
        server.getPlayerList().placeNewPlayer(target);
        UUID boss = UUID.randomUUID();
        BossEventRunner.start(new AttackRun(attack, boss, server.overworld(), Vec3.ZERO, target, 7L, false));

        // The target moves one block along X each tick, so the recorded anchor shows which target
        // position the aim used.
        for (int tick = 1; tick <= 7; tick++) {
            assertTrue(BossEventRunner.isRunning(BossAction.do_, boss));
            target.setPos(tick, 0.0, 0.0);
            BossEventRunner.tick(server);
        }
        // The first side fires exactly once, at anchor x = 5. The second side never fires in this
        // run.
        assertEquals(List.of(new Vec3(5.0, 0.0, 0.0)), first);
        assertTrue(second.isEmpty());
        // After seven ticks the run has ended and no longer counts as running for the boss.
        assertFalse(BossEventRunner.isRunning(BossAction.do_, boss));
    }

    @Test
    void theBossPicksTheNthLevelAtTheNthTierNamed() {
        AttackRegistry registry = new AttackRegistry();
        // rings uses nextLevel(2) and is picked at tiers 3 and 4. launch is never given pick(), so
        // it does not appear at tier 2.
        registry.add(AttackDefinition.builder(AttackDefinition.AttackKind.if_, 11, "rings").nextLevel(2).pick().pickedAtTiers(3, 4).byte_().build());
        registry.add(AttackDefinition.builder(AttackDefinition.AttackKind.new_, 70, "launch").byte_().build());

        assertTrue(registry.forTier(2).isEmpty());
        // The Nth tier in the picked list gives level N: tier 3 gives level 1 and tier 4 gives
        // level 2.
        assertEquals(1, registry.forTier(3).get(0).level);
        assertEquals(2, registry.forTier(4).get(0).level);
    }
}
