package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.client.Minecraft;

/** Client render switches. */
final class I1ll {
    /** Whether an effect draws into the volume that follows the camera. */
    private static boolean volumeInUse;

    private I1ll() {}

    static boolean do__4() {
        return volumeInUse;
    }

    /** Whether the level being drawn has no sky: its dimension has no sky light. */
    static boolean if__2() {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.level != null && !minecraft.level.dimensionType().hasSkyLight();
    }
}
