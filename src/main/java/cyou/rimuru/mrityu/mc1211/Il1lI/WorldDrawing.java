package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/** What an attack draws in the world on a frame: lines between two points and bursts of particles, as it adds them. */
final class WorldDrawing {
    final List<Line> lines = new ArrayList<>();
    final List<Burst> bursts = new ArrayList<>();

    /** A line from one point to the other, of the width, its colour running from the first to the second. */
    Line add(Vec3 from, Vec3 to, float width, int fromColor, int toColor, BlendMode mode) {
        return new Line(from, to, width, fromColor, toColor, mode);
    }

    /** A burst of particles of the kind and colour from the point, thrown along the direction. */
    void add(Vec3 at, Vector3f direction, int count, float speed, float lifetime, float size, int color, AttackParticles.Kind kind,
            BlendMode mode) {
        this.bursts.add(new Burst(at, direction, count, speed, lifetime, size, color, kind, mode));
    }

    record Burst(Vec3 at, Vector3f direction, int count, float speed, float lifetime, float size, int color, AttackParticles.Kind kind,
            BlendMode mode) {
    }

    final class Line {
        final Vec3 from;
        final Vec3 to;
        final float width;
        final int fromColor;
        final int toColor;
        final BlendMode mode;

        Line(Vec3 from, Vec3 to, float width, int fromColor, int toColor, BlendMode mode) {
            this.from = from;
            this.to = to;
            this.width = width;
            this.fromColor = fromColor;
            this.toColor = toColor;
            this.mode = mode;
        }

        /** Adds the line to the frame. */
        void add() {
            WorldDrawing.this.lines.add(this);
        }
    }
}
