// Stand-in for the mod loader's client events: what runs at the end of each client tick (the loader hooks
// the end of Minecraft.tick; the stand-in Minecraft calls endTick there).
package standin.mc1211;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;

public final class ClientEvents {
    private static final List<Consumer<Minecraft>> END_TICK = new CopyOnWriteArrayList<>();

    private ClientEvents() {
    }

    public static void onEndTick(Consumer<Minecraft> listener) {
        END_TICK.add(listener);
    }

    public static void endTick(Minecraft client) {
        for (Consumer<Minecraft> listener : END_TICK) {
            listener.accept(client);
        }
    }
}
