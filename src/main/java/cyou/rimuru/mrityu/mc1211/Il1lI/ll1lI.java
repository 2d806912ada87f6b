package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.nio.file.Path;

/** The game's folders as the mod sees them. */
final class ll1lI {
    private static final ll1lI INSTANCE = new ll1lI(Path.of("").toAbsolutePath());

    private final Path gameDirectory;

    private ll1lI(Path gameDirectory) {
        this.gameDirectory = gameDirectory;
    }

    static ll1lI do_() {
        return INSTANCE;
    }

    /** The config folder of the game directory (the directory the game runs in). */
    Path do__3() {
        return this.gameDirectory.resolve("config");
    }
}
