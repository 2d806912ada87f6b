package cyou.rimuru.mrityu.mc1211.boss;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;

/** What the boss records tell other parts of the mod. */
public final class BossRecords {
    private BossRecords() {
    }

    /** Whether a boss of the level waits in its records to be restored. */
    public static boolean hasWaitingBoss(ServerLevel level) {
        Map<UUID, MrityuBoss> live = new HashMap<>();
        for (MrityuBoss boss : BossRegistry.all()) {
            live.put(boss.getUUID(), boss);
        }
        for (SpawnRequest req : BossSpawns.waiting(live)) {
            if (req.getLevel(level.getServer()) == level) {
                return true;
            }
        }
        return false;
    }
}
