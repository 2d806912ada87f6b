package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.attack.AttackTimings;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.world.phys.Vec3;

/** The effects' values for the frame being drawn. */
final class FrameEffectValues {
    /** When each attack's hit was last fresh, in milliseconds. */
    private static final Map<AttackTimings.AttackKey, Long> moments = new EnumMap<>(AttackTimings.AttackKey.class);
    private static long frame;
    /** How strongly the light chain's beams show, and the tint the effects give it; raised by effects each frame. */
    private static float beams;
    private static float red, green, blue;

    private FrameEffectValues() {}

    /** Starts the next frame. */
    static void startFrame() {
        frame++;
        beams = 0.0F;
        red = green = blue = 0.0F;
    }

    /** The frame being drawn. */
    static long currentFrame() {
        return frame;
    }

    /** The attack's hit is fresh now, if so; the seconds since it last was, or -1 if never. */
    static float secondsSinceHit(AttackTimings.AttackKey attack, boolean fresh) {
        long now = Util.getMillis();
        if (fresh) {
            moments.put(attack, now);
        }
        Long moment = moments.get(attack);
        return moment == null ? -1.0F : (now - moment) / 1000.0F;
    }

    /** The attack shows this strongly by the weight: the beams show at least its strength (AttackTimings.strength) times both. */
    static void show(AttackTimings.AttackKey attack, float strength, float weight) {
        raise(AttackTimings.strength[attack.ordinal()] * strength * weight);
    }

    /** An impact of the caster's attack at the point, of the weight (how near it is felt): as show at that weight. */
    static void impact(AttackTimings.AttackKey attack, int caster, Vec3 pos, float weight) {
        show(attack, 1.0F, weight);
    }

    /** An effect shows this strongly: the beams show at least as strongly this frame. */
    static void raise(float strength) {
        beams = Math.max(beams, strength);
    }

    /** The tint the effects give the light chain is at least this red and green. */
    static void tint(float r, float g) {
        red = Math.max(red, r);
        green = Math.max(green, g);
    }

    static float beamStrength() {
        return beams;
    }

    static float tintRed() {
        return red;
    }

    static float tintGreen() {
        return green;
    }

    static float tintBlue() {
        return blue;
    }
}
