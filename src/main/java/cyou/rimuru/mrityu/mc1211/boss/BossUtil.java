package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** The boss's record keeping and the rules for putting it away. */
final class BossUtil {
    private BossUtil() {
    }

    /** The boss's record is to be written at the registry's next pass. */
    static void markDirty(MrityuBoss boss) {
        boss.needsSync = true;
    }

    /** Writes the boss's record now; a boss not kept with the world has none. */
    static void sync(MrityuBoss boss) {
        boss.needsSync = false;
        boss.lastSyncTick = boss.level().getGameTime();
        if (boss.isPersistent()) {
            BossSpawns.save(boss);
        }
    }

    /** No player is in the level to see the boss go. */
    static boolean isSafeLevel(Level level) {
        return level.players().isEmpty();
    }

    /** The level is the one the boss was spawned in. */
    static boolean isAllowedAt(ServerLevel level, int seed) {
        return level.dimension().location().hashCode() == seed;
    }

    /** The loot is out: the record that says so is written at once, so a restore cannot drop it again. */
    static void clearDrops(MrityuBoss boss) {
        sync(boss);
    }

    /** The fight is over: the boss leaves the registry. */
    static void endFight(MrityuBoss boss) {
        BossRegistry.remove(boss);
    }
}
