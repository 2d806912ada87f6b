package cyou.rimuru.mrityu.mc1211.Il1lI;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cyou.rimuru.mrityu.mc1211.boss.attack.III1;
import cyou.rimuru.mrityu.mc1211.boss.attack.IlII;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class MoveRendererTest {
    private static float beamsAt(float time) {
        IlII attack = IlII.do__21(IlII.IllI.if_, 1, "spikes").do__4(20).if_(40).case_();
        FrameEffectValues.startFrame();
        new lI1l().do_(new IlIl(attack, false, 5L, new Vec3[1], time - 1.0F, time), new I11I());
        return FrameEffectValues.beamStrength();
    }

    @Test
    void theRendererShowsAsItsWindUpRisesAndNotBeforeItsStartNorAfterItsFade() {
        int strength = III1.III1_2.for_.ordinal();
        III1.do__2[strength] = 0.8F;
        try {
            assertEquals(0.0F, beamsAt(-25.0F));
            assertEquals(0.4F, beamsAt(-15.0F), 1e-6F);
            assertEquals(0.8F, beamsAt(-10.0F), 1e-6F);
            assertEquals(0.0F, beamsAt(30.0F));
        } finally {
            III1.do__2[strength] = 0.0F;
        }
    }

    @Test
    void anAttacksMomentIsUnsetUntilItsHitIsFreshAndStaysAfter() {
        assertEquals(-1.0F, FrameEffectValues.secondsSinceHit(III1.III1_2.do_, false));
        assertEquals(0.0F, FrameEffectValues.secondsSinceHit(III1.III1_2.do_, true), 0.05F);
        assertEquals(0.0F, FrameEffectValues.secondsSinceHit(III1.III1_2.do_, false), 0.05F);
    }
}
