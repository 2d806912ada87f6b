/*
 * Holds the disconnect event, whose invoker passes each closing connection's handler and server to
 * every listener in the list it is built from.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

/** The connection events: a player's connection to the server has closed. */
public final class ConnectionEvents {
    /**
     * The lambda turns the listener list into one Disconnect that calls them in list order.
     */
    public static final ModEvent<Disconnect> disconnect = new ModEvent<>(listeners -> (handler, server) -> {
        for (Disconnect listener : listeners) {
            listener.onDisconnect(handler, server);
        }
    });

    private ConnectionEvents() {
    }

    @FunctionalInterface
    public interface Disconnect {
        void onDisconnect(ServerGamePacketListenerImpl handler, MinecraftServer server);
    }
}
