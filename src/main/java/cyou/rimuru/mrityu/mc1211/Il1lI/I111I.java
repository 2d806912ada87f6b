package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;

/**
 * The data kept on an entity, by its UUID, across its sessions: each value is kept in its encoded
 * form, as the entity's saved data holds it, and decoded when it is read.
 */
public final class I111I {
    private static final Map<UUID, Map<lllll<?>, Object>> kept = new ConcurrentHashMap<>();

    private I111I() {
    }

    /** The value of the type kept on the entity, or null. */
    public static <T> T do__2(Entity entity, lllll<T> type) {
        Map<lllll<?>, Object> values = kept.get(entity.getUUID());
        Object encoded = values == null ? null : values.get(type);
        return encoded == null ? null : type.codec.decode(encoded);
    }

    public static void if_(Entity entity, lllll<?> type) {
        Map<lllll<?>, Object> values = kept.get(entity.getUUID());
        if (values != null) {
            values.remove(type);
        }
    }

    public static <T> void do__3(Entity entity, lllll<T> type, T value) {
        kept.computeIfAbsent(entity.getUUID(), id -> new ConcurrentHashMap<>()).put(type, type.codec.encode(value));
    }
}
