package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3x2f;
import org.joml.Matrix4f;

/** GUI drawing the HUD shares: a coloured blit through one of the mod's layers, and 2-D transforms. */
public final class HudBlit {
    private HudBlit() {}

    /**
     * Blits the region at u, v (width by height texels of a textureWidth by textureHeight texture) to
     * x, y through the layer, every corner in the colour.
     */
    public static void blit(GuiGraphics graphics, GuiLayer layer, ResourceLocation texture, int x, int y, float u, float v,
                           int width, int height, int textureWidth, int textureHeight, int color) {
        Matrix4f pose = graphics.pose().last().pose();
        VertexConsumer consumer = graphics.bufferSource().getBuffer(layer.layer(texture));
        float u0 = u / textureWidth;
        float u1 = (u + width) / textureWidth;
        float v0 = v / textureHeight;
        float v1 = (v + height) / textureHeight;
        consumer.addVertex(pose, x, y, 0f).setUv(u0, v0).setColor(color);
        consumer.addVertex(pose, x, y + height, 0f).setUv(u0, v1).setColor(color);
        consumer.addVertex(pose, x + width, y + height, 0f).setUv(u1, v1).setColor(color);
        consumer.addVertex(pose, x + width, y, 0f).setUv(u1, v0).setColor(color);
    }

    /** Applies a 2-D affine transform to the pose. */
    public static void applyAffine(PoseStack stack, Matrix3x2f matrix) {
        stack.last().pose().mul(new Matrix4f(
                matrix.m00, matrix.m01, 0f, 0f,
                matrix.m10, matrix.m11, 0f, 0f,
                0f, 0f, 1f, 0f,
                matrix.m20, matrix.m21, 0f, 1f));
    }
}
