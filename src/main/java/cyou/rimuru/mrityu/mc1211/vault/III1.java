package cyou.rimuru.mrityu.mc1211.vault;

import net.minecraft.server.MinecraftServer;

/**
 * The vault's gate. Tags are made only while the vault is open on a running server: the tamper
 * manager opens it when it binds to a server and closes it when that server stops. While it is
 * closed, IIl1 makes all-zero tags.
 */
public final class III1 {
    private static volatile MinecraftServer server;

    private III1() {
    }

    public static void open(MinecraftServer opened) {
        server = opened;
    }

    public static void close(MinecraftServer closed) {
        if (server == closed) {
            server = null;
        }
    }

    static boolean int_() {
        MinecraftServer current = server;
        return current != null && current.isRunning();
    }
}
