package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;

/** The sky as the client sees it. */
final class ClientSky {
    private ClientSky() {}

    /** How bright the level's sky is (0.2 at night to 1 in clear day), or null when the level is not drawn here. */
    static Float skyBrightness(Level level) {
        return level instanceof ClientLevel client ? client.getSkyDarken(1.0F) : null;
    }
}
