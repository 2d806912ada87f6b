package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

/**
 * HUD pieces breaking up: each piece splits into a grid of shards that fly away from a point and fade;
 * when the break-up has run its time, the one who started it is told.
 */
public final class HudShatter {
    private static final List<Run> RUNS = new ArrayList<>();

    private HudShatter() {}

    /** A piece of the HUD, split into columns by rows shards. */
    public record Piece(float x, float y, float width, float height, int columns, int rows) {
    }

    /** Breaks the pieces up away from x, y over tenths tenths of a second, then runs done. */
    public static void start(List<Piece> pieces, float x, float y, int tenths, Runnable done) {
        RUNS.add(new Run(List.copyOf(pieces), x, y, tenths * 100L, Util.getMillis(), done));
    }

    /** Draws the shards of every break-up; one that has run its time ends here. */
    public static void render(GuiGraphics graphics) {
        long now = Util.getMillis();
        Iterator<Run> runs = RUNS.iterator();
        while (runs.hasNext()) {
            Run run = runs.next();
            float progress = Mth.clamp((now - run.start()) / (float) run.millis(), 0f, 1f);
            if (progress >= 1f) {
                runs.remove();
                run.done().run();
                continue;
            }
            int color = Mth.clamp(Math.round((1f - progress) * 255f), 0, 255) << 24 | 0xC6CCD6;
            for (Piece piece : run.pieces()) {
                float shardW = piece.width() / piece.columns();
                float shardH = piece.height() / piece.rows();
                for (int column = 0; column < piece.columns(); column++) {
                    for (int row = 0; row < piece.rows(); row++) {
                        float sx = piece.x() + column * shardW;
                        float sy = piece.y() + row * shardH;
                        float push = progress * 24f;
                        float dx = sx + shardW / 2f - run.x();
                        float dy = sy + shardH / 2f - run.y();
                        float length = Math.max(1f, (float) Math.sqrt(dx * dx + dy * dy));
                        HudText.fillRect(graphics, sx + dx / length * push, sy + dy / length * push,
                                shardW * (1f - progress * 0.5f), shardH * (1f - progress * 0.5f), color);
                    }
                }
            }
        }
    }

    private record Run(List<Piece> pieces, float x, float y, long millis, long start, Runnable done) {
    }
}
