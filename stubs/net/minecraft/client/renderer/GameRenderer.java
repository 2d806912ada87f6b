// Stand-in for Minecraft 1.21.1's GameRenderer (host): holds the main camera. Plain: it draws nothing.
// render runs a frame's world-render points (the loader's events) with the frame's matrices, which RenderSystem holds.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import org.joml.Matrix4f;
import standin.mc1211.ClientEvents;

public class GameRenderer {
    private final Camera mainCamera = new Camera();
    private final LightTexture lightTexture = new LightTexture();

    public Camera getMainCamera() {
        return this.mainCamera;
    }

    public LightTexture lightTexture() {
        return this.lightTexture;
    }

    /** One frame: a 70 degree projection over the main target; the stand-in camera does not turn, so the view is identity. */
    public void render(float tickProgress) {
        RenderTarget target = Minecraft.getInstance().getMainRenderTarget();
        Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70.0), (float) target.width / target.height,
                0.05F, 1024.0F);
        ClientEvents.Frame frame = new ClientEvents.Frame(projection, new Matrix4f(), this.mainCamera, tickProgress);
        RenderSystem.setProjectionMatrix(frame.projection());
        RenderSystem.setModelViewMatrix(frame.view());
        ClientEvents.renderStart(frame);
        ClientEvents.renderLast(frame);
    }
}
