package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.phys.Vec3;

/** The effect volume that follows the camera: a square of columns around a centre block. */
final class CameraVolume {
    private static int centerX;
    private static int centerZ;
    /** The GL texture of the columns' data; 0 while there is none. */
    private static int texture;

    private CameraVolume() {}

    /** Moves the centre to the column at pos. */
    static void moveTo(Vec3 pos) {
        centerX = (int) Math.floor(pos.x);
        centerZ = (int) Math.floor(pos.z);
    }

    /** Centres the volume on the column of the frame's anchor. */
    static void centreOnAnchor(Vec3 anchor) {
        moveTo(anchor);
    }

    static int textureId() {
        return texture;
    }

    static int centreX() {
        return centerX;
    }

    static int centreZ() {
        return centerZ;
    }

    /** Whether the volume holds data to sample. */
    static boolean hasData() {
        return texture != 0;
    }
}
