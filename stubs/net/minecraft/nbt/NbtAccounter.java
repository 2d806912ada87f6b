// Stand-in for Minecraft 1.21.1's NbtAccounter (host): how much a read may take. Plain: no limit is kept.
package net.minecraft.nbt;

public final class NbtAccounter {
    private NbtAccounter() {
    }

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter();
    }
}
