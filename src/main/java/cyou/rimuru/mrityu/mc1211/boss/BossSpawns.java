package cyou.rimuru.mrityu.mc1211.boss;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * The bosses' spawn records, one per boss by its UUID: the spawn that made it and, once it lives, the
 * record it is restored from. They are kept in BossData with the world. A record changed and not
 * written yet is pending; while one is, no boss is put away and no loot drops.
 */
final class BossSpawns {
    private static final Map<UUID, SpawnRequest> records = new LinkedHashMap<>();
    private static final Set<UUID> unsaved = new LinkedHashSet<>();
    private static MinecraftServer loadedFor;
    private static boolean ready;
    private static boolean writeFailed;

    private BossSpawns() {
    }

    static void register(SpawnRequest req) {
        records.put(req.id, req);
        unsaved.add(req.id);
    }

    /** The stored records have been read. */
    static boolean isReady() {
        return ready;
    }

    static boolean isPending() {
        return !unsaved.isEmpty();
    }

    /** Reads the records stored with the server's world, once per server. */
    static void load(MinecraftServer server) {
        if (server == loadedFor) {
            return;
        }
        loadedFor = server;
        records.clear();
        unsaved.clear();
        ready = false;
        writeFailed = false;
        try {
            for (byte[] bytes : BossData.get(server).snapshot().values()) {
                SpawnRequest req = SpawnRequest.read(bytes);
                if (req != null) {
                    records.put(req.id, req);
                }
            }
            ready = true;
        } catch (RuntimeException | LinkageError error) {
            MrityuDemo.LOGGER.warn("Boss records not read: {}", error.toString());
        }
    }

    static void save(MrityuBoss boss) {
        register(SpawnRequest.of(boss));
    }

    /** Drops the record of a boss that died, so it is not restored. */
    static void forget(UUID id) {
        if (records.remove(id) != null) {
            unsaved.add(id);
        }
    }

    /** Leaves a record that could not be restored for this server's run; it stays stored. */
    static void skip(UUID id) {
        records.remove(id);
    }

    static boolean has(UUID id) {
        return records.containsKey(id);
    }

    /** The records of bosses that are not live. */
    static List<SpawnRequest> waiting(Map<UUID, ?> live) {
        List<SpawnRequest> waiting = new ArrayList<>();
        for (SpawnRequest req : records.values()) {
            if (!live.containsKey(req.id)) {
                waiting.add(req);
            }
        }
        return waiting;
    }

    /** Writes the pending records into BossData. */
    static void flush(MinecraftServer server) {
        try {
            BossData data = BossData.get(server);
            for (UUID id : unsaved) {
                SpawnRequest req = records.get(id);
                if (req == null) {
                    data.remove(id);
                } else {
                    data.put(id, req.write());
                }
            }
            unsaved.clear();
        } catch (RuntimeException | LinkageError error) {
            if (!writeFailed) {
                writeFailed = true;
                MrityuDemo.LOGGER.warn("Boss records not written: {}", error.toString());
            }
        }
    }
}
