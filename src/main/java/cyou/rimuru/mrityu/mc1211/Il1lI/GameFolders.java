package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.nio.file.Path;

/** The game's folders as the mod sees them. */
final class GameFolders {
    private static final GameFolders INSTANCE = new GameFolders(Path.of("").toAbsolutePath());

    private final Path gameDirectory;

    private GameFolders(Path gameDirectory) {
        this.gameDirectory = gameDirectory;
    }

    static GameFolders get() {
        return INSTANCE;
    }

    /** The config folder of the game directory (the directory the game runs in). */
    Path configDirectory() {
        return this.gameDirectory.resolve("config");
    }
}
