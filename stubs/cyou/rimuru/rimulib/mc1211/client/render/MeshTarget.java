// Replacement for the author's library (rimulib): an offscreen target an effect draws a mesh into: a colour and a
// distance attachment (the fragment shader's outputs 0 and 1) over a depth buffer, made to fit a size. Guard saves
// the GL state effect drawing touches and puts it back. GL work: it runs only with a GL context.
package cyou.rimuru.rimulib.mc1211.client.render;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

public final class MeshTarget {
    private final String name;
    private int framebuffer;
    private int color;
    private int distance;
    private int depth;
    private int width;
    private int height;

    private MeshTarget(String name) {
        this.name = name;
    }

    /** A target for world geometry: depth tested against its own depth buffer. */
    public static MeshTarget world(String name) {
        return new MeshTarget(name);
    }

    /** Makes the attachments at this size, when they are not made at it yet. */
    public void fit(int width, int height) {
        if (this.framebuffer != 0 && this.width == width && this.height == height) {
            return;
        }
        this.close();
        this.width = width;
        this.height = height;
        this.color = texture(GL11.GL_RGBA8, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE);
        this.distance = texture(GL30.GL_R32F, GL11.GL_RED, GL11.GL_FLOAT);
        this.depth = GL30.glGenRenderbuffers();
        GL30.glBindRenderbuffer(GL30.GL_RENDERBUFFER, this.depth);
        GL30.glRenderbufferStorage(GL30.GL_RENDERBUFFER, GL30.GL_DEPTH_COMPONENT24, width, height);
        this.framebuffer = GL30.glGenFramebuffers();
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, this.framebuffer);
        GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, this.color, 0);
        GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT1, GL11.GL_TEXTURE_2D, this.distance, 0);
        GL30.glFramebufferRenderbuffer(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT, GL30.GL_RENDERBUFFER, this.depth);
        int status = GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);
        if (status != GL30.GL_FRAMEBUFFER_COMPLETE) {
            this.close();
            throw new IllegalStateException(this.name + ": framebuffer incomplete (" + status + ")");
        }
    }

    private int texture(int internalFormat, int format, int type) {
        int id = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, internalFormat, this.width, this.height, 0, format, type, 0L);
        return id;
    }

    /** Draws into the target from here, both attachments cleared to the colour and depth to far; closing the guard ends it. */
    public Guard bind(float r, float g, float b, float a) {
        Guard guard = Guard.capture();
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, this.framebuffer);
        GL11.glViewport(0, 0, this.width, this.height);
        GL20.glDrawBuffers(new int[] {GL30.GL_COLOR_ATTACHMENT0, GL30.GL_COLOR_ATTACHMENT1});
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glDepthMask(true);
        GL11.glColorMask(true, true, true, true);
        GL11.glClearColor(r, g, b, a);
        GL11.glClearDepth(1.0);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        return guard;
    }

    public int colorId() {
        return this.color;
    }

    public int distId() {
        return this.distance;
    }

    /** Deletes the GL objects. */
    public void close() {
        if (this.framebuffer != 0) {
            GL30.glDeleteFramebuffers(this.framebuffer);
            GL30.glDeleteRenderbuffers(this.depth);
            GL11.glDeleteTextures(new int[] {this.color, this.distance});
        }
        this.framebuffer = this.color = this.distance = this.depth = 0;
    }

    /** The GL state effect drawing changes, put back by restore or close. */
    public static final class Guard implements AutoCloseable {
        private final PostFxRenderer.GlState state = PostFxRenderer.GlState.capture();

        private Guard() {
        }

        public static Guard capture() {
            return new Guard();
        }

        public void restore() {
            this.state.restore();
        }

        @Override
        public void close() {
            this.restore();
        }
    }
}
