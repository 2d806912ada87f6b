package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

/** Reads from saved tags, with a default where a value is missing. */
final class TagReader {
    private TagReader() {
    }

    static int getInt(CompoundTag tag, String key, int fallback) {
        return tag.contains(key) ? tag.getInt(key) : fallback;
    }

    /** The list of compound tags under the key, empty if there is none. */
    static ListTag getCompoundList(CompoundTag tag, String key) {
        return tag.getList(key, Tag.TAG_COMPOUND);
    }

    static CompoundTag getCompound(ListTag list, int index) {
        return list.getCompound(index);
    }
}
