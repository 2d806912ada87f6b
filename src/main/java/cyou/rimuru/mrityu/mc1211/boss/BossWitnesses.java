package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.server.level.ServerPlayer;

/** The players a boss appears for. */
final class BossWitnesses {
    private BossWitnesses() {
    }

    /** A witness plays the fight: not in creative mode. */
    static boolean canWitness(ServerPlayer player) {
        return !player.isCreative();
    }
}
