// Stand-in for Minecraft 1.21.1's RenderType (host): a named way of drawing (vertex format, mode, and the
// render state it sets up and clears). Plain: the stand-in never draws, so setup and clear are taken, not run.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

public class RenderType {
    private final String name;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                      boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
