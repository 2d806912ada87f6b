package cyou.rimuru.mrityu.mc1211.boss;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

/**
 * The fight's non-lethal mode: while it is on, the boss's hits leave one point in the pool of every
 * player who is not exempt from it.
 */
final class II1I1 {
    private static volatile boolean nonLethal;
    private static final Set<UUID> exempt = ConcurrentHashMap.newKeySet();

    private II1I1() {
    }

    static boolean for__2() {
        return nonLethal;
    }

    static boolean if__5(ServerPlayer player) {
        return exempt.contains(player.getUUID());
    }
}
