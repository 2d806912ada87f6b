// Stand-in for Minecraft 1.21.1's GuiGraphics (host): what the GUI draws on in a frame. Plain: it draws
// nothing; it records each thing drawn, with its corners on the screen (after the pose) and its colour.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final List<Drawn> drawn = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public PoseStack pose() {
        return this.pose;
    }

    public int guiWidth() {
        return this.minecraft.getWindow().getGuiScaledWidth();
    }

    public int guiHeight() {
        return this.minecraft.getWindow().getGuiScaledHeight();
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        this.record("fill", "", color, x1, y1, x2, y2);
    }

    /**
     * dropShadow is ignored here; the game's GuiGraphics also draws a shadow behind the text when
     * it is set.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        this.record("text", text, color, x, y, x + font.width(text), y + font.lineHeight);
        return x + font.width(text);
    }

    /**
     * blitOffset is ignored here; in the game it is the sprite's z.
     */
    public void blit(int x, int y, int blitOffset, int width, int height, TextureAtlasSprite sprite) {
        this.record("sprite", sprite.toString(), -1, x, y, x + width, y + height);
    }

    public void renderItem(LivingEntity entity, ItemStack stack, int x, int y, int seed) {
        this.record("item", stack.getHoverName().getString(), -1, x, y, x + 16, y + 16);
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        this.record("decorations", stack.getHoverName().getString(), -1, x, y, x + 16, y + 16);
    }

    /** The vertices of a render type; every four make a quad. */
    public MultiBufferSource.BufferSource bufferSource() {
        return type -> new Quads(type);
    }

    /** What was drawn, in order. */
    public List<Drawn> drawn() {
        return this.drawn;
    }

    private void record(String kind, String name, int color, float x1, float y1, float x2, float y2) {
        Vector3f from = this.pose.last().pose().transformPosition(x1, y1, 0f, new Vector3f());
        Vector3f to = this.pose.last().pose().transformPosition(x2, y2, 0f, new Vector3f());
        this.drawn.add(new Drawn(kind, name, color, new float[] {from.x(), from.y(), to.x(), from.y(), to.x(), to.y(), from.x(), to.y()}));
    }

    /** One thing drawn: its kind, its name (text, item, sprite or render type), its colour and its four corners. */
    public record Drawn(String kind, String name, int color, float[] corners) {
    }

    private final class Quads implements VertexConsumer {
        private final RenderType type;
        private final float[] corners = new float[8];
        private int vertex;
        private int color;

        Quads(RenderType type) {
            this.type = type;
        }

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            this.corners[this.vertex * 2] = x;
            this.corners[this.vertex * 2 + 1] = y;
            this.vertex++;
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            return this;
        }

        @Override
        public VertexConsumer setColor(int color) {
            // Unlike the game's buffers, which keep every vertex, a quad is kept here only once
            // setColor follows its fourth vertex.
            this.color = color;
            if (this.vertex == 4) {
                GuiGraphics.this.drawn.add(new Drawn("quad", this.type.toString(), this.color, this.corners.clone()));
                this.vertex = 0;
            }
            return this;
        }
    }
}
