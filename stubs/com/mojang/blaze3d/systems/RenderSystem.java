// Stand-in for Minecraft 1.21.1's RenderSystem (host). Plain: the stand-in client has one thread, which renders.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static void assertOnRenderThread() {
    }
}
