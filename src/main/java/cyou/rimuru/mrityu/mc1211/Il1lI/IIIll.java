package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/** The client's view of the world. */
final class IIIll {
    private IIIll() {}

    /** Where the camera is. */
    static Vec3 do__15() {
        return Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
    }

    /** The frame's projection. */
    static Matrix4f if__2() {
        return RenderSystem.getProjectionMatrix();
    }

    /** The frame's model-view: the camera's turn. */
    static Matrix4f do__11() {
        return RenderSystem.getModelViewMatrix();
    }
}
