// Stand-in for Minecraft 1.21.1's PalettedContainerRO (host): a read-only 16x16x16 container.
package net.minecraft.world.level.chunk;

public interface PalettedContainerRO<T> {
    T get(int x, int y, int z);
}
