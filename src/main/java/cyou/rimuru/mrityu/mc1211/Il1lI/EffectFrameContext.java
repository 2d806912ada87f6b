package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

/** What an effect draws a frame with: the client, where the camera is and the part of the tick being drawn. */
final class EffectFrameContext {
    private final Minecraft minecraft;
    private final Vec3 camera;
    private final float partialTick;

    EffectFrameContext(Minecraft minecraft, Vec3 camera, float partialTick) {
        this.minecraft = minecraft;
        this.camera = camera;
        this.partialTick = partialTick;
    }

    /** The point seen from the camera. */
    Vec3 relativeToCamera(Vec3 world) {
        return world.subtract(this.camera);
    }

    Minecraft client() {
        return this.minecraft;
    }

    float tickProgress() {
        return this.partialTick;
    }

    Vec3 cameraPos() {
        return this.camera;
    }
}
