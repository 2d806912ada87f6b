package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;

/**
 * The data kept on an entity, by its UUID, across its sessions: each value is kept in its encoded
 * form, as the entity's saved data holds it, and decoded when it is read.
 */
public final class EntityAttachments {
    private static final Map<UUID, Map<EntityAttachmentType<?>, Object>> kept = new ConcurrentHashMap<>();

    private EntityAttachments() {
    }

    /** The value of the type kept on the entity, or null. */
    public static <T> T get(Entity entity, EntityAttachmentType<T> type) {
        Map<EntityAttachmentType<?>, Object> values = kept.get(entity.getUUID());
        Object encoded = values == null ? null : values.get(type);
        return encoded == null ? null : type.codec.decode(encoded);
    }

    public static void remove(Entity entity, EntityAttachmentType<?> type) {
        Map<EntityAttachmentType<?>, Object> values = kept.get(entity.getUUID());
        if (values != null) {
            values.remove(type);
        }
    }

    public static <T> void set(Entity entity, EntityAttachmentType<T> type, T value) {
        kept.computeIfAbsent(entity.getUUID(), id -> new ConcurrentHashMap<>()).put(type, type.codec.encode(value));
    }
}
