// Stand-in's own NBT leaf (host stand-in): one primitive value (number, string, boolean or byte array),
// where the host has one tag class per primitive type.
package net.minecraft.nbt;

public record ValueTag(Object value) implements Tag {
    @Override
    public Tag copy() {
        return this.value instanceof byte[] bytes ? new ValueTag(bytes.clone()) : this;
    }
}
