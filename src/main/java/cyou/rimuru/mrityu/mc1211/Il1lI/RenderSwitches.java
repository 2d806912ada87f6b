package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.client.Minecraft;

/** Client render switches. */
final class RenderSwitches {
    /** Whether an effect draws into the volume that follows the camera. */
    private static boolean volumeInUse;

    private RenderSwitches() {}

    static boolean isVolumeInUse() {
        return volumeInUse;
    }

    /** Whether the level being drawn has no sky: its dimension has no sky light. */
    static boolean isSkylessLevel() {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.level != null && !minecraft.level.dimensionType().hasSkyLight();
    }
}
