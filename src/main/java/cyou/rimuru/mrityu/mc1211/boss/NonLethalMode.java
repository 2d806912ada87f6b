package cyou.rimuru.mrityu.mc1211.boss;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

/**
 * The fight's non-lethal mode: while it is on, the boss's hits leave one point in the pool of every
 * player who is not exempt from it.
 */
final class NonLethalMode {
    private static volatile boolean nonLethal;
    private static final Set<UUID> exempt = ConcurrentHashMap.newKeySet();

    private NonLethalMode() {
    }

    static boolean isOn() {
        return nonLethal;
    }

    static boolean isExempt(ServerPlayer player) {
        return exempt.contains(player.getUUID());
    }
}
