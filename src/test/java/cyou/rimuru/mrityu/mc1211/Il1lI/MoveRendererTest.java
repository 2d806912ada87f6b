/*
 * Checks the beam strength one renderer reports at points on an attack's timeline, and when an
 * attack's seconds-since-hit starts counting.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cyou.rimuru.mrityu.mc1211.boss.attack.AttackTimings;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackDefinition;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class MoveRendererTest {
    /**
     * Builds an attack with a 20-tick wind-up and a 40-tick length. It resets the frame values,
     * renders one step from time - 1 to time, and returns the beam strength that step left behind.
     */
    private static float beamsAt(float time) {
        AttackDefinition attack = AttackDefinition.builder(AttackDefinition.AttackKind.if_, 1, "spikes").windupTicks(20).lengthTicks(40).build();
        FrameEffectValues.startFrame();
        new lI1l().addPasses(new AttackView(attack, false, 5L, new Vec3[1], time - 1.0F, time), new ScreenPassSink());
        return FrameEffectValues.beamStrength();
    }

    @Test
    void theRendererShowsAsItsWindUpRisesAndNotBeforeItsStartNorAfterItsFade() {
        int strength = AttackTimings.AttackKey.for_.ordinal();
        // Sets the shared static strength to 0.8 for the test. The finally block puts it back to 0
        // so other tests see the value unchanged.
        AttackTimings.strength[strength] = 0.8F;
        try {
            assertEquals(0.0F, beamsAt(-25.0F));
            // Expected values: none at -25, half of 0.8 at -15, the full 0.8 at -10, and none
            // again at 30.
            assertEquals(0.4F, beamsAt(-15.0F), 1e-6F);
            assertEquals(0.8F, beamsAt(-10.0F), 1e-6F);
            assertEquals(0.0F, beamsAt(30.0F));
        } finally {
            AttackTimings.strength[strength] = 0.0F;
        }
    }

    @Test
    void anAttacksMomentIsUnsetUntilItsHitIsFreshAndStaysAfter() {
        // Reads -1 until a fresh hit is reported. After that it reads near zero, within 0.05
        // seconds, even when the later call is not fresh.
        assertEquals(-1.0F, FrameEffectValues.secondsSinceHit(AttackTimings.AttackKey.do_, false));
        assertEquals(0.0F, FrameEffectValues.secondsSinceHit(AttackTimings.AttackKey.do_, true), 0.05F);
        assertEquals(0.0F, FrameEffectValues.secondsSinceHit(AttackTimings.AttackKey.do_, false), 0.05F);
    }
}
