package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.ArrayList;
import java.util.List;

/**
 * The attacks' icons, as their renderers write them: each icon from its offset, one shape after another, a
 * stroke or a ring in the icon's square (-1 to 1 each way).
 */
public final class AttackIcons {
    private final List<float[]> shapes = new ArrayList<>();
    private int next;

    /** The icon written next starts at the offset. */
    void startAt(int offset) {
        this.next = offset;
    }

    /** A stroke from one end to the other, of the width. */
    void stroke(float x0, float y0, float x1, float y1, float width) {
        this.put(new float[] {x0, y0, x1, y1, width});
    }

    /** A ring about the centre, of the radius and the width. */
    void ring(float x, float y, float radius, float width) {
        this.put(new float[] {x, y, radius, width});
    }

    /** An arc about the centre, of the radius and the width, from one share of a turn to the other. */
    void arc(float x, float y, float radius, float width, float from, float to) {
        this.put(new float[] {x, y, radius, width, from, to});
    }

    /** A dot at the point, of the radius. */
    void dot(float x, float y, float radius) {
        this.put(new float[] {x, y, radius});
    }

    private void put(float[] shape) {
        while (this.shapes.size() <= this.next) {
            this.shapes.add(null);
        }
        this.shapes.set(this.next++, shape);
    }
}
