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
final class II11I extends CodecSavedData {
    private static final Codec<II11I> codec = Codec.unboundedMap(UUIDUtil.STRING_CODEC, UUIDUtil.STRING_CODEC).xmap(II11I::new, data -> data.pending);
    private static final SavedDataType<II11I> dataType = new SavedDataType<>("mrityu_spectators", II11I::new, codec, null);
    private final Map<UUID, UUID> pending = new HashMap<>();

    private II11I() {
    }

    private II11I(Map<UUID, UUID> pending) {
        this.pending.putAll(pending);
    }

    private static II11I get(MinecraftServer server) {
        return SavedDataType.get(server.overworld().getDataStorage(), dataType);
    }

    static void do_(MinecraftServer server) {
        ll11.restore(get(server).pending);
    }

    static void if_(MinecraftServer server) {
        Map<UUID, UUID> now = ll11.snapshot();
        II11I data = get(server);
        if (!now.equals(data.pending)) {
            data.pending.clear();
            data.pending.putAll(now);
            data.setDirty();
        }
    }
}
