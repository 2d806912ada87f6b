package cyou.rimuru.mrityu.mc1211.boss;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import cyou.rimuru.mrityu.mc1211.tamper.PoolManager;

import net.minecraft.server.level.ServerPlayer;

/**
 * Per-player boss-effect state. The boost stamp of IIll is kept here for players, as an expiry in
 * the server's tick count.
 */
final class PlayerBoosts {
    private static final Map<UUID, Integer> boostUntil = new ConcurrentHashMap<>();

    private PlayerBoosts() {
    }

    /** Stamps the boost on the player for the given number of server ticks from now. */
    static void stamp(ServerPlayer player, int ticks) {
        boostUntil.put(player.getUUID(), player.server.getTickCount() + ticks);
    }

    /** A hit on the player's pool: a player who dies loses the boost. */
    static void onPoolHit(ServerPlayer player, PoolManager.PoolHit result) {
        if (result.lethal()) {
            boostUntil.remove(player.getUUID());
        }
    }

    /** The player's tick: a boost that ran out is dropped. */
    static void tick(ServerPlayer player) {
        isBoosted(player);
    }

    /** The player's fight flags: a player out of a fight loses the boost. */
    static void onFightFlags(ServerPlayer player, int flags) {
        if ((flags & 1) == 0) {
            boostUntil.remove(player.getUUID());
        }
    }

    /** Whether the boost stamp is in force on the player; the last tick counts, as in IIll. */
    static boolean isBoosted(ServerPlayer player) {
        Integer until = boostUntil.get(player.getUUID());
        if (until != null && until < player.server.getTickCount()) {
            boostUntil.remove(player.getUUID(), until);
            return false;
        }
        return until != null;
    }
}
