package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.server.MinecraftServer;

/** The server tick event: it fires at the end of every server tick. */
public final class l1l1I {
    public static final ModEvent<IIII> do_ = new ModEvent<>(listeners -> server -> {
        for (IIII listener : listeners) {
            listener.onServerTick(server);
        }
    });

    private l1l1I() {
    }

    @FunctionalInterface
    public interface IIII {
        void onServerTick(MinecraftServer server);
    }
}
