// Stand-in for Minecraft 1.21.1's ListTag (host): an ordered list of tags.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : this) {
            copy.add(tag.copy());
        }
        return copy;
    }

    public CompoundTag getCompound(int index) {
        return index >= 0 && index < this.size() && this.get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }
}
