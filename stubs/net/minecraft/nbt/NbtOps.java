// Stand-in for Minecraft 1.21.1's NbtOps (host): turns the stand-in codecs' plain values into tags and back.
package net.minecraft.nbt;

import com.mojang.serialization.DynamicOps;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {
    }

    @Override
    public Tag fromJava(Object value) {
        if (value instanceof Tag tag) {
            return tag;
        }
        if (value instanceof Map<?, ?> map) {
            CompoundTag compound = new CompoundTag();
            map.forEach((key, entry) -> compound.put((String) key, this.fromJava(entry)));
            return compound;
        }
        if (value instanceof List<?> list) {
            ListTag tags = new ListTag();
            list.forEach(entry -> tags.add(this.fromJava(entry)));
            return tags;
        }
        if (value instanceof ByteBuffer buffer) {
            byte[] bytes = new byte[buffer.remaining()];
            buffer.duplicate().get(bytes);
            return new ValueTag(bytes);
        }
        // Every other value, whether a number, string or boolean, becomes one ValueTag here, while
        // Minecraft's NbtOps makes a typed tag for each kind, such as IntTag or StringTag.
        return new ValueTag(value);
    }

    @Override
    public Object toJava(Tag value) {
        if (value instanceof CompoundTag compound) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (String key : compound.getAllKeys()) {
                map.put(key, this.toJava(compound.get(key)));
            }
            return map;
        }
        if (value instanceof ListTag tags) {
            List<Object> list = new ArrayList<>();
            tags.forEach(tag -> list.add(this.toJava(tag)));
            return list;
        }
        Object plain = ((ValueTag) value).value();
        return plain instanceof byte[] bytes ? ByteBuffer.wrap(bytes.clone()) : plain;
    }
}
