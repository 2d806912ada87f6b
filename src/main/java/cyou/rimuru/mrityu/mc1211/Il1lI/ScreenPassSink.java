package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.attack.AttackTimings;
import cyou.rimuru.rimulib.mc1211.client.render.Uniforms;

import java.util.function.Consumer;

/** Where an attack's renderer hands its screen passes for the frame (PostPassRegistry) and how strongly it shows (FrameEffectValues). */
public final class ScreenPassSink {
    /** The attack shows this strongly: the light chain's beams show at least as strongly this frame. */
    void show(float strength) {
        FrameEffectValues.raise(strength);
    }

    /** The attack's pass; while its hit is fresh, the attack's moment (FrameEffectValues.secondsSinceHit) is now. */
    void attackPass(String program, AttackTimings.AttackKey attack, boolean fresh, boolean deferred, Consumer<Uniforms> setup) {
        FrameEffectValues.secondsSinceHit(attack, fresh);
        this.pass(program, deferred, setup);
    }

    /** The screen warms this frame: the effects' tint gets at least the red and green. */
    void warm(float red, float green) {
        FrameEffectValues.tint(red, green);
    }

    void pass(String program, boolean deferred, Consumer<Uniforms> setup) {
        PostPassRegistry.register(program, deferred, setup);
    }
}
