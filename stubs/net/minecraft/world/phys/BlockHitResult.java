// Stand-in for Minecraft 1.21.1's BlockHitResult (host): a ray's hit on a block, or its miss.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    private final Type type;

    private BlockHitResult(Type type) {
        this.type = type;
    }

    public static BlockHitResult miss(Vec3 location) {
        return new BlockHitResult(Type.MISS);
    }

    @Override
    public Type getType() {
        return this.type;
    }
}
