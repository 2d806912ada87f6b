// Stand-in for Minecraft 1.21.1's NBT Tag (host).
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
