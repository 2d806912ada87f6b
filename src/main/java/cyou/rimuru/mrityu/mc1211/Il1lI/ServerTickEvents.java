package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.server.MinecraftServer;

/** The server tick event: it fires at the end of every server tick. */
public final class ServerTickEvents {
    public static final ModEvent<EndTick> endServerTick = new ModEvent<>(listeners -> server -> {
        for (EndTick listener : listeners) {
            listener.onServerTick(server);
        }
    });

    private ServerTickEvents() {
    }

    @FunctionalInterface
    public interface EndTick {
        void onServerTick(MinecraftServer server);
    }
}
