package cyou.rimuru.mrityu.mc1211.boss;

import com.mojang.serialization.Codec;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;
import cyou.rimuru.mrityu.mc1211.Il1lI.SavedDataType;
import cyou.rimuru.mrityu.mc1211.Il1lI.CodecSavedData;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.server.MinecraftServer;

/**
 * The bosses' spawn records, one per boss by its UUID: the spawn that made it and, once it lives, the
 * record it is restored from. They are kept in their own saved data with the overworld. A record
 * changed and not written yet is pending; while one is, no boss is put away and no loot drops.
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
            for (ByteBuffer buffer : Stored.get(server).entries.values()) {
                byte[] bytes = new byte[buffer.remaining()];
                buffer.duplicate().get(bytes);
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

    /** Writes the pending records into the saved data. */
    static void flush(MinecraftServer server) {
        try {
            Stored data = Stored.get(server);
            for (UUID id : unsaved) {
                SpawnRequest req = records.get(id);
                if (req == null) {
                    data.entries.remove(id);
                } else {
                    data.entries.put(id, ByteBuffer.wrap(req.write()));
                }
            }
            data.setDirty();
            unsaved.clear();
        } catch (RuntimeException | LinkageError error) {
            if (!writeFailed) {
                writeFailed = true;
                MrityuDemo.LOGGER.warn("Boss records not written: {}", error.toString());
            }
        }
    }

    /** The stored records, each by its boss's UUID. */
    private static final class Stored extends CodecSavedData {
        private static final Codec<Stored> codec = Codec.unboundedMap(UUIDUtil.STRING_CODEC, Codec.BYTE_BUFFER).xmap(Stored::new, data -> data.entries);
        private static final SavedDataType<Stored> dataType = new SavedDataType<>("mrityu_bosses", Stored::new, codec, null);
        private final Map<UUID, ByteBuffer> entries = new HashMap<>();

        private Stored() {
        }

        private Stored(Map<UUID, ByteBuffer> entries) {
            this.entries.putAll(entries);
        }

        static Stored get(MinecraftServer server) {
            return SavedDataType.get(server.overworld().getDataStorage(), dataType);
        }
    }
}
