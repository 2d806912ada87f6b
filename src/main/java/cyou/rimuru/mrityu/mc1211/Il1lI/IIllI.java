package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.phys.Vec3;

/** The effect volume that follows the camera: a square of columns around a centre block. */
final class IIllI {
    private static int centerX;
    private static int centerZ;
    /** The GL texture of the columns' data; 0 while there is none. */
    private static int texture;

    private IIllI() {}

    /** Moves the centre to the column at pos. */
    static void for__2(Vec3 pos) {
        centerX = (int) Math.floor(pos.x);
        centerZ = (int) Math.floor(pos.z);
    }

    /** Centres the volume on the column of the frame's anchor. */
    static void if__3(Vec3 anchor) {
        for__2(anchor);
    }

    static int do_() {
        return texture;
    }

    static int if_() {
        return centerX;
    }

    static int for_() {
        return centerZ;
    }

    /** Whether the volume holds data to sample. */
    static boolean do__2() {
        return texture != 0;
    }
}
