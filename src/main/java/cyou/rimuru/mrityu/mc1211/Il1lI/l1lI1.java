package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.server.MinecraftServer;

/** The server lifecycle events: the server has started, is stopping, has stopped. */
public final class l1lI1 {
    public static final ModEvent<IIIl> if_ = new ModEvent<>(listeners -> server -> {
        for (IIIl listener : listeners) {
            listener.onServerStarted(server);
        }
    });
    public static final ModEvent<IIll> for_ = new ModEvent<>(listeners -> server -> {
        for (IIll listener : listeners) {
            listener.onServerStopping(server);
        }
    });
    public static final ModEvent<IIlI> int_ = new ModEvent<>(listeners -> server -> {
        for (IIlI listener : listeners) {
            listener.onServerStopped(server);
        }
    });

    private l1lI1() {
    }

    @FunctionalInterface
    public interface IIIl {
        void onServerStarted(MinecraftServer server);
    }

    @FunctionalInterface
    public interface IIll {
        void onServerStopping(MinecraftServer server);
    }

    @FunctionalInterface
    public interface IIlI {
        void onServerStopped(MinecraftServer server);
    }
}
