// Stand-in for Minecraft 1.21.1's RenderTarget (host): a frame buffer, by its size.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public final int height;

    public RenderTarget(int height) {
        this.height = height;
    }
}
