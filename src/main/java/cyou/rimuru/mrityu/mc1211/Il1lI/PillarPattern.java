package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.ArrayList;
import java.util.List;

/** The points of a pillar pattern around a centre: a ring of points per layer, each ring further out and half a step turned. */
public final class PillarPattern {
    /** The distance between rings, the spacing the client draws the pillars with (TelegraphShape.Pillars). */
    private static final double SPACING = 4.0;

    private PillarPattern() {
    }

    /** The points, count to a ring, layers rings. */
    public static List<Point> points(double x, double z, int count, int layers) {
        List<Point> points = new ArrayList<>();
        for (int layer = 1; layer <= layers; layer++) {
            for (int i = 0; i < count; i++) {
                double angle = Math.PI * 2.0 * (i + (layer - 1) * 0.5) / count;
                points.add(new Point(x + Math.cos(angle) * SPACING * layer, z + Math.sin(angle) * SPACING * layer));
            }
        }
        return points;
    }

    /** A point of the pattern. */
    public record Point(double x, double z) {
    }
}
