package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.server.level.ServerPlayer;

/** A player the fight can reach: in play and alive. */
final class ReachablePlayers {
    private ReachablePlayers() {
    }

    static boolean isReachable(ServerPlayer player) {
        return !player.isSpectator() && player.isAlive();
    }
}
