// Stand-in for Minecraft 1.21.1's NBT Tag (host).
package net.minecraft.nbt;

public interface Tag {
    int TAG_COMPOUND = 10;

    Tag copy();
}
