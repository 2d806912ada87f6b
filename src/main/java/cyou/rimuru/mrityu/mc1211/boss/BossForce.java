package cyou.rimuru.mrityu.mc1211.boss;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * The players the boss's attacks are moving, each until a server tick: such a player is not taken
 * back to its respawn point while it is carried.
 */
final class BossForce {
    private static final Map<UUID, Integer> carriedUntil = new ConcurrentHashMap<>();

    private BossForce() {
    }

    static void clear() {
        carriedUntil.clear();
    }

    static boolean carried(ServerPlayer player) {
        Integer until = carriedUntil.get(player.getUUID());
        return until != null && player.server.getTickCount() <= until;
    }

    /** Lets go of the players whose carry is over or who left the server. */
    static void tidy(MinecraftServer server) {
        carriedUntil.entrySet().removeIf(entry -> server.getTickCount() > entry.getValue() || server.getPlayerList().getPlayer(entry.getKey()) == null);
    }
}
