package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

/** What an effect draws a frame with: the client, where the camera is and the part of the tick being drawn. */
final class IIIlI {
    private final Minecraft minecraft;
    private final Vec3 camera;
    private final float partialTick;

    IIIlI(Minecraft minecraft, Vec3 camera, float partialTick) {
        this.minecraft = minecraft;
        this.camera = camera;
        this.partialTick = partialTick;
    }

    /** The point seen from the camera. */
    Vec3 do_(Vec3 world) {
        return world.subtract(this.camera);
    }

    Minecraft do__2() {
        return this.minecraft;
    }

    float do__3() {
        return this.partialTick;
    }

    Vec3 do__4() {
        return this.camera;
    }
}
