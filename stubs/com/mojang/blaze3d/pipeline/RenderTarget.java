// Stand-in for Minecraft 1.21.1's RenderTarget (host): a framebuffer with its size and the GL ids of its colour
// and depth attachments. Plain: the stand-in makes no GL context, so it holds none (-1).
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public int width;
    public int height;
    public int frameBufferId = -1;
    protected int colorTextureId = -1;
    protected int depthBufferId = -1;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getColorTextureId() {
        return this.colorTextureId;
    }

    public int getDepthTextureId() {
        return this.depthBufferId;
    }
}
