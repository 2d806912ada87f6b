package cyou.rimuru.mrityu.mc1211.boss.attack;

import cyou.rimuru.mrityu.mc1211.Il1lI.PillarPattern.Point;
import cyou.rimuru.mrityu.mc1211.boss.BossEvent;

import java.util.List;

import net.minecraft.world.phys.Vec3;

/**
 * The shapes an attack shows before it strikes, drawn by the client at their telegraph's tick, and the
 * angle helpers of the moves. Angles are yaws in degrees: 0 faces +z, 90 faces -x.
 */
public interface TelegraphShape {
    /** The angle wrapped into [-180, 180). */
    static double wrapDegrees(double angle) {
        double wrapped = angle % 360.0;
        if (wrapped >= 180.0) {
            wrapped -= 360.0;
        } else if (wrapped < -180.0) {
            wrapped += 360.0;
        }
        return wrapped;
    }

    /** The yaw the caster takes to face along the horizontal direction. */
    static double yawOf(Vec3 direction, BossEvent caster) {
        return wrapDegrees(Math.toDegrees(Math.atan2(-direction.x, direction.z)));
    }

    /** A ring of the pattern, of the size. */
    record Ring(int pattern, double size) implements TelegraphShape {
    }

    /** A wave: its form, seed, motion, reach and strike (the server runs it through AttackStrikes.strikeWaves). */
    record Wave(int form, int seed, double speed, double width, double friction, double range, double lifetime,
            double damage, boolean rising, double radius, int count, double scale, double angle) implements TelegraphShape {
    }

    /** A wave at its centre. */
    record WaveAt(Vec3 center, Wave wave) implements TelegraphShape {
    }

    /** Lanes between two radii, at the angles, each as wide as the half-angle on either side. */
    record Lanes(int form, double inner, double start, double outer, double thickness, double depth, double height,
            double[] angles, double halfAngle) implements TelegraphShape {
    }

    /** A box of the size, at the offset, turning and moving. */
    record Box(int form, Vec3 offset, double sizeX, double sizeY, double sizeZ, double spin, Vec3 motion)
            implements TelegraphShape {
    }

    /** Pillars at the points, each rising as far as its length. */
    record Pillars(List<Point> points, int[] lengths, double width, double spacing) implements TelegraphShape {
    }
}
