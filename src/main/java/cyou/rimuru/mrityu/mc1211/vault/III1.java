package cyou.rimuru.mrityu.mc1211.vault;

import java.util.Arrays;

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

    /** The vault is open on this server, which is running. */
    public static boolean isOpen(MinecraftServer on) {
        return server == on && int_();
    }

    /** The payload followed by its tag under the stamp; null while the vault is closed. */
    public static byte[] seal(long stamp, byte[] payload) {
        if (!int_()) {
            return null;
        }
        byte[] image = Arrays.copyOf(payload, payload.length + 32);
        System.arraycopy(IIl1.do__2(stamp, payload, payload.length), 0, image, payload.length, 32);
        return image;
    }

    /** The image is a payload followed by its tag under the stamp; never while the vault is closed. */
    public static boolean check(long stamp, byte[] image) {
        return int_() && image != null && image.length >= 32 && IIl1.do_(stamp, image, image.length - 32);
    }

    static boolean int_() {
        MinecraftServer current = server;
        return current != null && current.isRunning();
    }
}
