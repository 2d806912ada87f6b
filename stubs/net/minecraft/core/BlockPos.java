// Stand-in for Minecraft 1.21.1's BlockPos (host): the position of a block.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockPos containing(Position pos) {
        return containing(pos.x(), pos.y(), pos.z());
    }

    public BlockPos below() {
        return new BlockPos(this.getX(), this.getY() - 1, this.getZ());
    }

    public BlockPos above(int distance) {
        return new BlockPos(this.getX(), this.getY() + distance, this.getZ());
    }

    public BlockPos immutable() {
        return this;
    }

    /** A position that is moved in place; immutable() gives a fixed copy. */
    public static class MutableBlockPos extends BlockPos {
        /**
         * The coordinates live here, not in Vec3i, so equals, hashCode and toString see 0, 0, 0
         * whatever set gave, unlike the game's MutableBlockPos.
         */
        private int x;
        private int y;
        private int z;

        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos set(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        @Override
        public int getX() {
            return this.x;
        }

        @Override
        public int getY() {
            return this.y;
        }

        @Override
        public int getZ() {
            return this.z;
        }

        @Override
        public BlockPos immutable() {
            return new BlockPos(this.x, this.y, this.z);
        }
    }
}
