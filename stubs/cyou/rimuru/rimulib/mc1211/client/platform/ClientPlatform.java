// Replacement for the author's library (rimulib): the client side of the mod loader, as the mod reaches it.
// Key mappings go to the host (a KeyMapping listens for its key once made); tick listeners run at the end
// of every client tick; render listeners run at the start of each frame's world render and at its last step;
// HUD layers are drawn each frame over the game's HUD.
package cyou.rimuru.rimulib.mc1211.client.platform;

import java.util.function.Consumer;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.LayeredDraw;
import standin.mc1211.ClientEvents;

public final class ClientPlatform {
    private static final ClientPlatform INSTANCE = new ClientPlatform();

    private ClientPlatform() {
    }

    public static ClientPlatform get() {
        return INSTANCE;
    }

    /** The host's KeyMapping listens for its key once made; the mapping comes back to be polled. */
    public KeyMapping registerKey(KeyMapping key) {
        return key;
    }

    public void onClientTick(Consumer<Minecraft> listener) {
        ClientEvents.onEndTick(listener);
    }

    public void onRenderStart(Consumer<ClientEvents.Frame> listener) {
        ClientEvents.onRenderStart(listener);
    }

    public void onRenderLast(Consumer<ClientEvents.Frame> listener) {
        ClientEvents.onRenderLast(listener);
    }

    /** A layer of the HUD, drawn over the game's own each frame. */
    public void registerHudLayer(LayeredDraw.Layer layer) {
        ClientEvents.onHud(layer);
    }
}
