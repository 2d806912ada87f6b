package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/** Registers the types of data kept on entities; an id is registered once. */
public final class llllI {
    private static final Map<ResourceLocation, lllll<?>> types = new ConcurrentHashMap<>();

    private llllI() {
    }

    public static <T> lllll<T> do_(ResourceLocation id, Codec<T> codec) {
        lllll<T> type = new lllll<>(codec);
        if (types.putIfAbsent(id, type) != null) {
            throw new IllegalStateException("Entity data type " + id + " is already registered");
        }
        return type;
    }
}
