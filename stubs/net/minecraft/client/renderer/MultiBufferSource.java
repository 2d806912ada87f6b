// Stand-in for Minecraft 1.21.1's MultiBufferSource (host): hands out the vertex consumer of a render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    interface BufferSource extends MultiBufferSource {
    }
}
