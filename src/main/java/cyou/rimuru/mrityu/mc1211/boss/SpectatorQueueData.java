package cyou.rimuru.mrityu.mc1211.boss;

import com.mojang.serialization.Codec;

import cyou.rimuru.mrityu.mc1211.Il1lI.SavedDataType;
import cyou.rimuru.mrityu.mc1211.Il1lI.CodecSavedData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.server.MinecraftServer;

/**
 * Keeps ll11's queue of spectators to re-add to their fight across restarts, in the world's saved data:
 * the queue is restored once the pools are loaded, and written when it changes.
 */
final class SpectatorQueueData extends CodecSavedData {
    private static final Codec<SpectatorQueueData> codec = Codec.unboundedMap(UUIDUtil.STRING_CODEC, UUIDUtil.STRING_CODEC).xmap(SpectatorQueueData::new, data -> data.pending);
    private static final SavedDataType<SpectatorQueueData> dataType = new SavedDataType<>("mrityu_spectators", SpectatorQueueData::new, codec, null);
    private final Map<UUID, UUID> pending = new HashMap<>();

    private SpectatorQueueData() {
    }

    private SpectatorQueueData(Map<UUID, UUID> pending) {
        this.pending.putAll(pending);
    }

    private static SpectatorQueueData get(MinecraftServer server) {
        return SavedDataType.get(server.overworld().getDataStorage(), dataType);
    }

    static void restore(MinecraftServer server) {
        ll11.restore(get(server).pending);
    }

    static void save(MinecraftServer server) {
        Map<UUID, UUID> now = ll11.snapshot();
        SpectatorQueueData data = get(server);
        if (!now.equals(data.pending)) {
            data.pending.clear();
            data.pending.putAll(now);
            data.setDirty();
        }
    }
}
