package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

/** The connection events: a player's connection to the server has closed. */
public final class l1lll {
    public static final ModEvent<IIII> if_ = new ModEvent<>(listeners -> (handler, server) -> {
        for (IIII listener : listeners) {
            listener.onDisconnect(handler, server);
        }
    });

    private l1lll() {
    }

    @FunctionalInterface
    public interface IIII {
        void onDisconnect(ServerGamePacketListenerImpl handler, MinecraftServer server);
    }
}
