/*
 * Saves by encoding the object with its codec to NBT and copying each top-level key of the result
 * into the tag the game hands to save.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.level.saveddata.SavedData;

/** Saved data written through the codec of its type (SavedDataType). */
public abstract class CodecSavedData extends SavedData {
    Codec<CodecSavedData> codec;

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // getOrThrow throws when encoding fails, and the cast throws unless the codec encodes to a
        // compound.
        CompoundTag fields = (CompoundTag) this.codec.encodeStart(NbtOps.INSTANCE, this).getOrThrow();
        for (String key : fields.getAllKeys()) {
            tag.put(key, fields.get(key));
        }
        return tag;
    }
}
