package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.nbt.NbtOps;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** A type of saved data: its file name, how to make it new, and the codec it is saved with. */
public final class SavedDataType<T extends CodecSavedData> {
    private final String name;
    private final Supplier<T> factory;
    private final Codec<T> codec;
    private final DataFixTypes fixTypes;

    public SavedDataType(String name, Supplier<T> factory, Codec<T> codec, DataFixTypes fixTypes) {
        this.name = name;
        this.factory = factory;
        this.codec = codec;
        this.fixTypes = fixTypes;
    }

    /** Gets the data of this type from the storage: loaded with the codec, or new. */
    @SuppressWarnings("unchecked")
    public static <T extends CodecSavedData> T get(DimensionDataStorage storage, SavedDataType<T> type) {
        T data = storage.computeIfAbsent(new SavedData.Factory<>(type.factory,
                (tag, registries) -> type.codec.parse(NbtOps.INSTANCE, tag).getOrThrow(), type.fixTypes), type.name);
        data.codec = (Codec<CodecSavedData>) (Codec<?>) type.codec;
        return data;
    }

    /** Writes the storage's dirty data. */
    public static void saveDirty(DimensionDataStorage storage) {
        storage.save();
    }
}
