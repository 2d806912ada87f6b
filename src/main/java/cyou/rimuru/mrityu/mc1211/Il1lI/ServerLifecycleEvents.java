/*
 * Declares the server's started, stopping and stopped events; each is a ModEvent whose invoker
 * passes the server to every registered listener in the order they were registered, and a host
 * calls fire() on the right event to get that invoker.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.server.MinecraftServer;

/** The server lifecycle events: the server has started, is stopping, has stopped. */
public final class ServerLifecycleEvents {
    /**
     * The loop has no early exit, unlike allowDamage; an exception from one listener skips those
     * after it.
     */
    public static final ModEvent<ServerStarted> serverStarted = new ModEvent<>(listeners -> server -> {
        for (ServerStarted listener : listeners) {
            listener.onServerStarted(server);
        }
    });
    public static final ModEvent<ServerStopping> serverStopping = new ModEvent<>(listeners -> server -> {
        for (ServerStopping listener : listeners) {
            listener.onServerStopping(server);
        }
    });
    public static final ModEvent<ServerStopped> serverStopped = new ModEvent<>(listeners -> server -> {
        for (ServerStopped listener : listeners) {
            listener.onServerStopped(server);
        }
    });

    private ServerLifecycleEvents() {
    }

    @FunctionalInterface
    public interface ServerStarted {
        void onServerStarted(MinecraftServer server);
    }

    @FunctionalInterface
    public interface ServerStopping {
        void onServerStopping(MinecraftServer server);
    }

    @FunctionalInterface
    public interface ServerStopped {
        void onServerStopped(MinecraftServer server);
    }
}
