// Stand-in for Minecraft 1.21.1's RenderSystem (host): the render state a draw sets up. Plain: there is no
// GL here; it keeps the state asked for. The stand-in client has one thread, which renders. It holds the
// frame's projection and model-view matrices, which GameRenderer.render sets.
package com.mojang.blaze3d.systems;

import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;

public final class RenderSystem {
    private static final ResourceLocation[] shaderTextures = new ResourceLocation[12];
    private static boolean blend;
    private static final int[] blendFunc = new int[4];
    private static boolean depthMask = true;
    private static Matrix4f projectionMatrix = new Matrix4f();
    private static Matrix4f modelViewMatrix = new Matrix4f();

    private RenderSystem() {
    }

    public static void assertOnRenderThread() {
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
        shaderTextures[unit] = texture;
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static void blendFuncSeparate(int sourceColor, int destinationColor, int sourceAlpha, int destinationAlpha) {
        blendFunc[0] = sourceColor;
        blendFunc[1] = destinationColor;
        blendFunc[2] = sourceAlpha;
        blendFunc[3] = destinationAlpha;
    }

    public static void depthMask(boolean write) {
        depthMask = write;
    }

    public static boolean isOnRenderThread() {
        return true;
    }

    public static Matrix4f getProjectionMatrix() {
        return projectionMatrix;
    }

    public static Matrix4f getModelViewMatrix() {
        return modelViewMatrix;
    }

    public static void setProjectionMatrix(Matrix4f projection) {
        projectionMatrix = projection;
    }

    public static void setModelViewMatrix(Matrix4f modelView) {
        modelViewMatrix = modelView;
    }
}
