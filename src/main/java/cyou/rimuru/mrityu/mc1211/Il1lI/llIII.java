package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;

/** The sky as the client sees it. */
final class llIII {
    private llIII() {}

    /** How bright the level's sky is (0.2 at night to 1 in clear day), or null when the level is not drawn here. */
    static Float do_(Level level) {
        return level instanceof ClientLevel client ? client.getSkyDarken(1.0F) : null;
    }
}
