// Stand-in for Minecraft 1.21.1's RenderSystem (host). Plain: the stand-in client has one thread, which renders.
// It holds the frame's projection and model-view matrices, which GameRenderer.render sets.
package com.mojang.blaze3d.systems;

import org.joml.Matrix4f;

public final class RenderSystem {
    private static Matrix4f projectionMatrix = new Matrix4f();
    private static Matrix4f modelViewMatrix = new Matrix4f();

    private RenderSystem() {
    }

    public static void assertOnRenderThread() {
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
