// Stand-in for the mod loader's client events: what runs at the end of each client tick (the loader hooks
// the end of Minecraft.tick; the stand-in Minecraft calls endTick there), and the HUD layers the mods add
// (drawn after the game's own, where the stand-in Gui.render calls renderHud).
package standin.mc1211;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;

public final class ClientEvents {
    private static final List<Consumer<Minecraft>> END_TICK = new CopyOnWriteArrayList<>();
    private static final List<LayeredDraw.Layer> HUD = new CopyOnWriteArrayList<>();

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
}
