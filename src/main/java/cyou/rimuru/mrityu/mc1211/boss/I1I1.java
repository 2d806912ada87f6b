package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.server.level.ServerPlayer;

/** The players a boss appears for. */
final class I1I1 {
    private I1I1() {
    }

    /** A witness plays the fight: not in creative mode. */
    static boolean do__2(ServerPlayer player) {
        return !player.isCreative();
    }
}
