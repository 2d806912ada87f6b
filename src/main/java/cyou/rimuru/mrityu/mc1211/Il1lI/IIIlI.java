package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

/** What an effect draws a frame with: the client and where the camera is. */
final class IIIlI {
    private final Minecraft minecraft;
    private final Vec3 camera;

    IIIlI(Minecraft minecraft, Vec3 camera) {
        this.minecraft = minecraft;
        this.camera = camera;
    }

    Minecraft do__2() {
        return this.minecraft;
    }

    Vec3 do__4() {
        return this.camera;
    }
}
