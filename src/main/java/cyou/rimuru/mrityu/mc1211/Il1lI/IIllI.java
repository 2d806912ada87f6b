package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.phys.Vec3;

/** The effect volume that follows the camera: a square of columns around a centre block. */
final class IIllI {
    private static int centerX;
    private static int centerZ;

    private IIllI() {}

    /** Moves the centre to the column at pos. */
    static void for__2(Vec3 pos) {
        centerX = (int) Math.floor(pos.x);
        centerZ = (int) Math.floor(pos.z);
    }
}
