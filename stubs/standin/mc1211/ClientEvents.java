// Stand-in for the mod loader's client events: what runs at the end of each client tick (the loader hooks
// the end of Minecraft.tick; the stand-in Minecraft calls endTick there), and the HUD layers the mods add
// (drawn after the game's own, where the stand-in Gui.render calls renderHud). Also the two points of a
// frame's world render: its start and its last step (GameRenderer.render calls them).
package standin.mc1211;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import org.joml.Matrix4f;

public final class ClientEvents {
    private static final List<Consumer<Minecraft>> END_TICK = new CopyOnWriteArrayList<>();
    private static final List<LayeredDraw.Layer> HUD = new CopyOnWriteArrayList<>();
    private static final List<Consumer<Frame>> RENDER_START = new CopyOnWriteArrayList<>();
    private static final List<Consumer<Frame>> RENDER_LAST = new CopyOnWriteArrayList<>();

    private ClientEvents() {
    }

    public static void onEndTick(Consumer<Minecraft> listener) {
        END_TICK.add(listener);
    }

    public static void onHud(LayeredDraw.Layer layer) {
        HUD.add(layer);
    }

    /** The HUD layers registered, drawn in order (the host's Gui calls this). */
    public static void renderHud(GuiGraphics graphics, DeltaTracker tracker) {
        for (LayeredDraw.Layer layer : HUD) {
            layer.render(graphics, tracker);
        }
    }

    public static void endTick(Minecraft client) {
        for (Consumer<Minecraft> listener : END_TICK) {
            listener.accept(client);
        }
    }

    /** A frame of the world render: its projection and view matrices, the camera and the tick progress. */
    public record Frame(Matrix4f projection, Matrix4f view, Camera camera, float tickProgress) {
    }

    public static void onRenderStart(Consumer<Frame> listener) {
        RENDER_START.add(listener);
    }

    public static void onRenderLast(Consumer<Frame> listener) {
        RENDER_LAST.add(listener);
    }

    public static void renderStart(Frame frame) {
        for (Consumer<Frame> listener : RENDER_START) {
            listener.accept(frame);
        }
    }

    public static void renderLast(Frame frame) {
        for (Consumer<Frame> listener : RENDER_LAST) {
            listener.accept(frame);
        }
    }
}
