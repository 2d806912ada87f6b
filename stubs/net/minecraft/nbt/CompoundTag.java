// Stand-in for Minecraft 1.21.1's CompoundTag (host): named tags.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /**
     * A null tag is stored here, while the game throws IllegalArgumentException for it.
     */
    public Tag put(String key, Tag tag) {
        return this.tags.put(key, tag);
    }

    public Tag get(String key) {
        return this.tags.get(key);
    }

    public boolean contains(String key) {
        return this.tags.containsKey(key);
    }

    public void remove(String key) {
        this.tags.remove(key);
    }

    public Set<String> getAllKeys() {
        return this.tags.keySet();
    }

    public CompoundTag getCompound(String key) {
        return this.tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public void putInt(String key, int value) {
        this.tags.put(key, new ValueTag(value));
    }

    public int getInt(String key) {
        return this.tags.get(key) instanceof ValueTag tag && tag.value() instanceof Number n ? n.intValue() : 0;
    }

    public void putLong(String key, long value) {
        this.tags.put(key, new ValueTag(value));
    }

    public long getLong(String key) {
        return this.tags.get(key) instanceof ValueTag tag && tag.value() instanceof Number n ? n.longValue() : 0L;
    }

    public String getString(String key) {
        return this.tags.get(key) instanceof ValueTag tag && tag.value() instanceof String s ? s : "";
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        this.tags.forEach((key, tag) -> copy.tags.put(key, tag.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && tag.tags.equals(this.tags);
    }

    @Override
    public int hashCode() {
        return this.tags.hashCode();
    }

    /** The list under the key, or a new empty one. Plain: the type of its tags is not checked. */
    public ListTag getList(String key, int type) {
        return this.tags.get(key) instanceof ListTag list ? list : new ListTag();
    }
}
