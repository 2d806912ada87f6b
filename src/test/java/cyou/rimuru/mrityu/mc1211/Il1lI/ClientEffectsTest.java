/*
 * Runs the client effects against a joined test client and checks four things: the client tick and
 * frame with no boss seen, an attack effect built from a cast packet, a quake's screen shake as
 * distance and game time grow, and how a cast's skill index picks its kind. JUnit makes a new
 * instance for each test, so the client field joins and primes a client again every time.
 * EffectRunner, PostPassRegistry and PostFxRenderer are static, so one test can leave state that
 * the next one sees.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.mrityu.mc1211.TestClients;
import cyou.rimuru.mrityu.mc1211.boss.BossAction;
import cyou.rimuru.rimulib.mc1211.client.render.PostFxRenderer;
import cyou.rimuru.rimulib.mc1211.client.render.PostPass;
import cyou.rimuru.rimulib.mc1211.skill.SkillSet;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class ClientEffectsTest {
    private final Minecraft client = client();

    /**
     * Ticks EffectRunner once while the client has no level, then puts the level back, so every
     * test starts from that tick with its level in place.
     */
    private static Minecraft client() {
        Minecraft client = TestClients.join();
        ClientLevel level = client.level;
        client.level = null;
        EffectRunner.tick(client);
        client.level = level;
        return client;
    }

    /**
     * Only the skill index, caster id and int data change between casts; all other fields are
     * zero, and the last two floats are 1.0.
     */
    private static SkillCastPacket cast(int skill, int caster, int[] data) {
        return new SkillCastPacket(skill, caster, 0, 0, 0, 0, 0, 0, 0.0F, 0L, data, 0, 1.0F, 1.0F);
    }

    /**
     * Renders one frame from the camera at partial tick 0 and finishes it, then reads the shake
     * that the frame left on the post-effects screen.
     */
    private float shakeSeenFrom(Vec3 camera) {
        ClientEffects.frame(camera, 0.0F);
        ClientEffects.finish();
        return PostFxRenderer.screen().shake;
    }

    @Test
    void withNoBossSeenTheClientTickLeavesTheBossesGlowOffAndTheFrameHandsOnNoPass() {
        // Empties the registry first, so that any pass found afterwards can only come from this
        // tick and frame.
        PostPassRegistry.clear();
        ClientEffects.tick(this.client);
        ClientEffects.frame(Vec3.ZERO, 0.0F);
        assertFalse(BossEffects.isActive());
        assertTrue(PostPassRegistry.passes().isEmpty() && PostPassRegistry.deferred().isEmpty());
    }

    @Test
    void anAttackEffectTakesItsAreaFromTheCastAndEndsAtOnceWhileItsCasterRunsNoAttackOfItsType() {
        // The expected centre (140, 65, -160) is the one the effect must take from this data
        // array, not from the caster.
        IIlI1 effect = new IIlI1(cast(0, 5, new int[] {1, 7, 100, -200, 520, 42}));
        Vec3 center = effect.center();
        assertEquals(140.0, center.x);
        assertEquals(65.0, center.y);
        assertEquals(-160.0, center.z);
        assertEquals(8, IIlI1.cellHash(-1, 0, 0));

        // The effect is started, asked for passes and ticked once. It must add no pass and report
        // that it has ended after that single tick.
        EffectRunner.start(effect);
        List<PostPass> passes = new ArrayList<>();
        effect.addPasses(new EffectFrameContext(this.client, Vec3.ZERO, 0.0F), passes);
        EffectRunner.tick(this.client);
        assertTrue(passes.isEmpty());
        assertTrue(effect.hasEnded());
    }

    @Test
    void aQuakeShakesTheScreenFadingOverItsTicksAndWithDistanceAndIsGoneAfter() {
        Vec3 at = new Vec3(0.0, 64.0, 0.0);
        // With strength 1.2 over 90 ticks, the shake is the full 1.2 at the quake, half (0.6) at
        // 80 blocks away and nothing at 200.
        EffectRunner.quake(at, 1.2F, 90);
        assertEquals(1.2F, shakeSeenFrom(at), 1e-6F);
        assertEquals(0.6F, shakeSeenFrom(at.add(80.0, 0.0, 0.0)), 1e-6F);
        assertEquals(0.0F, shakeSeenFrom(at.add(200.0, 0.0, 0.0)));

        // Halfway through its 90 ticks, at game time 45, the shake seen at the quake falls to half
        // of 1.2.
        this.client.level.setGameTime(45L);
        assertEquals(0.6F, shakeSeenFrom(at), 1e-6F);
        this.client.level.setGameTime(90L);
        EffectRunner.tick(this.client);
        assertEquals(0.0F, shakeSeenFrom(at));
    }

    @Test
    void aCastsKindIsTheSkillAtItsIndexInTheSkillSetAndNoneForAnIndexNoSetHolds() {
        // Registers every BossAction as a hidden skill set, so indexOf can give the index of
        // BossAction.for_.
        SkillSet.registerHidden(ResourceLocation.fromNamespaceAndPath("test", "effects"), 0, BossAction.values());
        assertSame(BossAction.for_, new IIlI1(cast(SkillSet.indexOf(BossAction.for_), -1, new int[0])).kind);
        // An index equal to values().length is one past the last skill, so the cast gets no kind.
        assertNull(new IIlI1(cast(BossAction.values().length, -1, new int[0])).kind);
    }
}
