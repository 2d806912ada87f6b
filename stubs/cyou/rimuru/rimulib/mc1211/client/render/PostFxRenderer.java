// Replacement for the author's library (rimulib): the post renderer. draw runs a full-screen post pass over the
// main target: its program (compiled once from the packs), its uniforms, one triangle that covers the screen,
// blended over the picture with premultiplied alpha. GlState saves and puts back the GL state that effect drawing
// touches. GL work: it runs only with a GL context. drawScreen takes a frame's screen effects (shake, bloom, flash,
// vignette, desaturate, zoom blur); drawing them is a renderer's work, which this replacement does not do: as the
// stand-in GuiGraphics keeps what it is asked to draw, it keeps the last frame's screen effects.
package cyou.rimuru.rimulib.mc1211.client.render;

import com.mojang.blaze3d.pipeline.RenderTarget;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

public final class PostFxRenderer {
    private static final Map<String, ShaderProgram> PROGRAMS = new HashMap<>();
    private static int vertexArray;
    private static ScreenFx screen = new ScreenFx();

    private PostFxRenderer() {
    }

    /** Draws the pass over the main target; nothing for no pass. A program that does not build throws. */
    public static void draw(PostPass pass) {
        if (pass == null) {
            return;
        }
        ShaderProgram program = PROGRAMS.get(pass.program());
        if (program == null) {
            try {
                program = ShaderProgram.compile(pass.program(), ShaderProgram.readSource(pass.program()));
            } catch (Exception e) {
                throw new IllegalStateException("Post program " + pass.program() + " does not build", e);
            }
            PROGRAMS.put(pass.program(), program);
        }
        GlState state = GlState.capture();
        int[] blend = {GL11.glGetInteger(GL14.GL_BLEND_SRC_RGB), GL11.glGetInteger(GL14.GL_BLEND_DST_RGB),
                GL11.glGetInteger(GL14.GL_BLEND_SRC_ALPHA), GL11.glGetInteger(GL14.GL_BLEND_DST_ALPHA)};
        try {
            RenderTarget target = Minecraft.getInstance().getMainRenderTarget();
            if (vertexArray == 0) {
                vertexArray = GL30.glGenVertexArrays();
            }
            GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, target.frameBufferId);
            GL11.glViewport(0, 0, target.width, target.height);
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            GL11.glDepthMask(false);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GL30.glBindVertexArray(vertexArray);
            GL20.glUseProgram(program.id);
            pass.setup().accept(new Sink(program));
            GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
        } finally {
            GL14.glBlendFuncSeparate(blend[0], blend[1], blend[2], blend[3]);
            state.restore();
        }
    }

    /** Takes the frame's screen effects, once the frame is finished; they are kept, not drawn. */
    public static void drawScreen(ScreenFx fx) {
        screen = fx;
    }

    /** The last frame's screen effects handed on. */
    public static ScreenFx screen() {
        return screen;
    }

    /** Sets a pass's uniforms on its program; textures take units 0, 1, 2 ... in the order they are given. */
    private static final class Sink implements Uniforms {
        private final ShaderProgram program;
        private int units;

        Sink(ShaderProgram program) {
            this.program = program;
        }

        @Override
        public void f1(String name, float value) {
            GL20.glUniform1f(this.program.location(name), value);
        }

        @Override
        public void f4(String name, float x, float y, float z, float w) {
            GL20.glUniform4f(this.program.location(name), x, y, z, w);
        }

        @Override
        public void vec4s(String name, float[] values) {
            GL20.glUniform4fv(this.program.location(name), values);
        }

        @Override
        public void texture(String name, String path) {
            ResourceLocation location = ResourceLocation.parse(path);
            glTexture(name, FxTextures.get(FxTextures.qualify(location.getNamespace(), location.getPath())));
        }

        @Override
        public void glTexture(String name, int glTexture) {
            int unit = this.units++;
            GL13.glActiveTexture(GL13.GL_TEXTURE0 + unit);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, glTexture);
            GL20.glUniform1i(this.program.location(name), unit);
            GL13.glActiveTexture(GL13.GL_TEXTURE0);
        }
    }

    /** The GL state that effect drawing changes: framebuffers, viewport, program, vertex array, texture, switches. */
    public static final class GlState {
        private final int drawFramebuffer = GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING);
        private final int readFramebuffer = GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING);
        private final int[] viewport = new int[4];
        private final int program = GL11.glGetInteger(GL20.GL_CURRENT_PROGRAM);
        private final int vertexArray = GL11.glGetInteger(GL30.GL_VERTEX_ARRAY_BINDING);
        private final int activeTexture = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);
        private final int texture;
        private final boolean blend = GL11.glIsEnabled(GL11.GL_BLEND);
        private final boolean depthTest = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
        private final boolean cullFace = GL11.glIsEnabled(GL11.GL_CULL_FACE);
        private final boolean scissorTest = GL11.glIsEnabled(GL11.GL_SCISSOR_TEST);
        private final boolean depthMask = GL11.glGetBoolean(GL11.GL_DEPTH_WRITEMASK);
        private final ByteBuffer colorMask = BufferUtils.createByteBuffer(16);

        private GlState() {
            GL11.glGetIntegerv(GL11.GL_VIEWPORT, this.viewport);
            GL13.glActiveTexture(GL13.GL_TEXTURE0);
            this.texture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
            GL11.glGetBooleanv(GL11.GL_COLOR_WRITEMASK, this.colorMask);
        }

        public static GlState capture() {
            return new GlState();
        }

        public void restore() {
            GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, this.drawFramebuffer);
            GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, this.readFramebuffer);
            GL11.glViewport(this.viewport[0], this.viewport[1], this.viewport[2], this.viewport[3]);
            GL20.glUseProgram(this.program);
            GL30.glBindVertexArray(this.vertexArray);
            GL13.glActiveTexture(GL13.GL_TEXTURE0);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.texture);
            GL13.glActiveTexture(this.activeTexture);
            set(GL11.GL_BLEND, this.blend);
            set(GL11.GL_DEPTH_TEST, this.depthTest);
            set(GL11.GL_CULL_FACE, this.cullFace);
            set(GL11.GL_SCISSOR_TEST, this.scissorTest);
            GL11.glDepthMask(this.depthMask);
            GL11.glColorMask(this.colorMask.get(0) != 0, this.colorMask.get(1) != 0, this.colorMask.get(2) != 0,
                    this.colorMask.get(3) != 0);
        }

        private static void set(int capability, boolean enabled) {
            if (enabled) {
                GL11.glEnable(capability);
            } else {
                GL11.glDisable(capability);
            }
        }
    }
}
