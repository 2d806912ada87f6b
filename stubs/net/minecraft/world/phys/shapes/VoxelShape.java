// Stand-in for Minecraft 1.21.1's VoxelShape (host): a block's shape, here either none or the whole block.
package net.minecraft.world.phys.shapes;

public final class VoxelShape {
    private final boolean empty;

    public VoxelShape(boolean empty) {
        this.empty = empty;
    }

    public boolean isEmpty() {
        return this.empty;
    }
}
