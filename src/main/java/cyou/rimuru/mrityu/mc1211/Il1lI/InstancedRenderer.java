/*
 * Draws instanced clouds from InstancedCloud.visibleClouds() with one GL shader program that is
 * built lazily on first use. Each cloud's instance floats are packed into an RGBA32F texture on
 * unit 0, a caller-supplied depth texture sits on unit 1, and one instanced draw of six vertices
 * per instance is issued per cloud. The two public passes differ only in the pass uniform they
 * set. Shader paths, uniform names and log texts come from per-slot cached constants resolved
 * through the nested Linkage class. Every GL call needs a current GL context, and a failed program
 * build is remembered and never retried.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL31;
import org.lwjgl.opengl.GL33;

/**
 * Static-only holder of the program, its uniform locations and reusable upload buffers; the
 * private constructor keeps it from being instantiated.
 */
final class InstancedRenderer {
    /**
     * Resolved during class initialization; a LinkageError thrown here is an Error, so it aborts
     * initialization of this class.
     */
    static final String label = extendKeepKey0();
    /**
     * Texels per texture row; one texel holds four floats, so a full row carries 4096 floats.
     */
    private static final int ATLAS_WIDTH = 1024;
    /**
     * Two triangles per instance; no vertex attributes are bound here, so the shader receives only
     * the vertex and instance indices.
     */
    private static final int VERTEX_COUNT = 6;
    /**
     * Used as pass index 0, texture unit and sampler slot 0, and the first vertex of each draw.
     */
    private static final int INDEX_ZERO = 0;
    /**
     * Used as pass index 1 and as the sampler slot that holds the depth texture.
     */
    private static final int INDEX_ONE = 1;

    /**
     * Reused by every uploadMatrix call, so it holds one 4x4 matrix at a time.
     */
    private static final FloatBuffer matrixBuffer = BufferUtils.createFloatBuffer(16);
    /**
     * Starts at one texel row (1024 * 4 = 4096 floats) and is replaced by a larger buffer when a
     * cloud needs more rows; it is never shrunk.
     */
    private static FloatBuffer vertexBuffer = BufferUtils.createFloatBuffer(ATLAS_WIDTH * 4);

    /**
     * Stays 0 until init succeeds; a non-zero value is the signal that all locations below are
     * filled in.
     */
    private static int program;
    /**
     * Sticky: once set, init returns false on every later call without trying again.
     */
    private static boolean initFailed;
    /**
     * Each location below is -1 when the linked program has no active uniform of that name; GL
     * ignores uniform writes to -1.
     */
    private static int tex0Location;
    private static int tex1Location;
    private static int viewLocation;
    private static int projectionLocation;
    private static int relativeLocation;
    private static int sizeLocation;
    private static int scaleLocation;
    private static int viewportLocation;
    private static int alphaLocation;
    private static int fadeLocation;
    private static int passLocation;
    private static int pixelSizeLocation;
    private static int colorLocation;
    private static int brightnessLocation;
    private static int offsetLocation;
    private static int flagLocation;

    private InstancedRenderer() {
    }

    /**
     * Both this and isSupported trigger the one-time shader build, so the first call must happen
     * with the GL context current.
     */
    static boolean isAvailable() {
        return init();
    }

    static boolean isSupported() {
        return init();
    }

    /**
     * Draws every visible cloud with the pass uniform set to 0.
     */
    static void renderFirstPass(int depthTexture, int sampler, Matrix4f viewProjection, Matrix4f inverseView, float focalScale, Vec3 camera,
                                int width, int height, float skyFactor) {
        renderPass(INDEX_ZERO, depthTexture, sampler, viewProjection, inverseView, focalScale, camera, width, height, skyFactor);
    }

    /**
     * Same as renderFirstPass but with the pass uniform set to 1.
     */
    static void renderSecondPass(int depthTexture, int sampler, Matrix4f viewProjection, Matrix4f inverseView, float focalScale, Vec3 camera,
                                 int width, int height, float skyFactor) {
        renderPass(INDEX_ONE, depthTexture, sampler, viewProjection, inverseView, focalScale, camera, width, height, skyFactor);
    }

    private static void renderPass(int index, int depthTexture, int sampler, Matrix4f viewProjection, Matrix4f inverseView, float focalScale,
                                   Vec3 camera, int width, int height, float skyFactor) {
        // Checked before init, so an empty list returns without compiling any shader; an init
        // failure also returns silently.
        List<InstancedCloud> visible = InstancedCloud.visibleClouds();
        if (visible.isEmpty() || !init()) return;

        GL20.glUseProgram(program);
        uploadMatrix(viewLocation, viewProjection);
        uploadMatrix(projectionLocation, inverseView);
        // Converts focal scale into a pixel scale, e.g. height 1080 and focalScale 1.5 give 1080 *
        // 1.5 * 0.5 = 810.
        GL20.glUniform1f(scaleLocation, height * focalScale * 0.5F);
        GL20.glUniform2f(viewportLocation, width, height);
        GL20.glUniform1f(fadeLocation, skyFactor);
        GL20.glUniform1i(passLocation, index);
        // Sampler uniforms name units: instance data is read from unit 0 and depth from unit 1.
        GL20.glUniform1i(tex0Location, 0);
        GL20.glUniform1i(tex1Location, 1);
        // The depth texture is bound to unit 1 once per pass; later binds in this method only
        // touch unit 0, so this binding stays in place for every cloud.
        GL13.glActiveTexture(GL13.GL_TEXTURE1);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, depthTexture);
        GL33.glBindSampler(INDEX_ONE, sampler);

        for (InstancedCloud cloud : visible) {
            // Skips clouds with nothing to draw or full transparency, so uploadTexture is only
            // reached here with a positive instance count.
            if (cloud.instanceCount <= 0 || cloud.alpha <= 0.0F) continue;

            // Runs before the explicit bind below because uploadTexture returns early for clean
            // clouds without binding anything.
            uploadTexture(cloud);
            GL13.glActiveTexture(GL13.GL_TEXTURE0);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, cloud.texture);
            // Unbinds any sampler object from unit 0 so the texture's own NEAREST and
            // CLAMP_TO_EDGE parameters apply.
            GL33.glBindSampler(INDEX_ZERO, INDEX_ZERO);
            // Subtracts in double before casting, which keeps precision far from the origin:
            // cloud.x 30,000,001.5 minus camera.x 30,000,000.0 gives 1.5, whereas casting each to
            // float first would round both to multiples of 2 and give 2.
            GL20.glUniform3f(relativeLocation, (float) (cloud.x - camera.x), (float) (cloud.y - camera.y),
                    (float) (cloud.z - camera.z));
            GL20.glUniform1f(sizeLocation, cloud.size);
            GL20.glUniform1f(alphaLocation, cloud.alpha);
            GL20.glUniform2f(pixelSizeLocation, cloud.pixelSizeX, cloud.pixelSizeY);
            GL20.glUniform3f(colorLocation, cloud.red, cloud.green, cloud.blue);
            GL20.glUniform1f(brightnessLocation, cloud.brightness);
            GL20.glUniform3f(offsetLocation, cloud.offsetX, cloud.offsetY, cloud.offsetZ);
            GL20.glUniform1f(flagLocation, cloud.shaderFlag ? 1.0F : 0.0F);
            // Draws instanceCount copies of the six-vertex primitive starting at vertex 0.
            GL31.glDrawArraysInstanced(GL11.GL_TRIANGLES, INDEX_ZERO, VERTEX_COUNT, cloud.instanceCount);
        }

        // Leaves unit 0 as the active texture unit after the pass.
        GL13.glActiveTexture(GL13.GL_TEXTURE0);
    }

    // Packs the instance data into an RGBA32F texture that is ATLAS_WIDTH texels wide.
    private static void uploadTexture(InstancedCloud cloud) {
        if (!cloud.dirty && cloud.texture != 0) return;

        // Each instance takes 3 texels, rounded up to whole rows and at least one: 500 instances
        // need 1500 texels, (1500 + 1023) / 1024 = 2 rows, so requiredCount is 1024 * 2 * 4 = 8192
        // floats.
        int rowCount = Math.max(1, (cloud.instanceCount * 3 + ATLAS_WIDTH - 1) / ATLAS_WIDTH);
        int requiredCount = ATLAS_WIDTH * rowCount * 4;
        // Grows the shared buffer only when too small, so later uploads reuse the largest size
        // seen so far.
        if (vertexBuffer.capacity() < requiredCount) {
            vertexBuffer = BufferUtils.createFloatBuffer(requiredCount);
        }
        vertexBuffer.clear();
        // Copies 12 floats (3 RGBA texels) per instance; instanceData must hold at least
        // instanceCount * 12 floats or FloatBuffer.put throws IndexOutOfBoundsException.
        vertexBuffer.put(cloud.instanceData, 0, cloud.instanceCount * 12);
        // Zero-pads the rest of the last row so the upload reads a full rectangle; with 500
        // instances, 6000 data floats are followed by 2192 zeros.
        while (vertexBuffer.position() < requiredCount) {
            vertexBuffer.put(0.0F);
        }
        // Sets the limit to requiredCount and the position to 0 so LWJGL reads exactly the filled
        // region.
        vertexBuffer.flip();

        // Saves the current unpack state so it can be put back unchanged for other GL users once
        // the upload ends.
        int previousUnpackRowLength = GL11.glGetInteger(GL11.GL_UNPACK_ROW_LENGTH);
        int previousUnpackSkipRows = GL11.glGetInteger(GL11.GL_UNPACK_SKIP_ROWS);
        int previousUnpackSkipPixels = GL11.glGetInteger(GL11.GL_UNPACK_SKIP_PIXELS);
        int previousUnpackAlignment = GL11.glGetInteger(GL11.GL_UNPACK_ALIGNMENT);
        try {
            // Alignment 4 with zero row length and skips makes GL read tightly packed rows from
            // the start of the buffer.
            GL11.glPixelStorei(GL11.GL_UNPACK_ALIGNMENT, 4);
            GL11.glPixelStorei(GL11.GL_UNPACK_ROW_LENGTH, 0);
            GL11.glPixelStorei(GL11.GL_UNPACK_SKIP_ROWS, 0);
            GL11.glPixelStorei(GL11.GL_UNPACK_SKIP_PIXELS, 0);
            // Needed because renderPass leaves unit 1 active; without it, the bind below would
            // replace the depth texture on unit 1.
            GL13.glActiveTexture(GL13.GL_TEXTURE0);
            // Reallocates storage only for a new texture or when more rows are needed; when fewer
            // rows are needed, the texture keeps its larger height and only the first rowCount
            // rows are rewritten.
            if (cloud.texture == 0 || rowCount > cloud.textureRows) {
                if (cloud.texture == 0) {
                    cloud.texture = GL11.glGenTextures();
                }
                GL11.glBindTexture(GL11.GL_TEXTURE_2D, cloud.texture);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
                // RGBA32F keeps every float at full precision instead of clamping to normalized
                // 8-bit values.
                GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL30.GL_RGBA32F, ATLAS_WIDTH, rowCount, 0, GL11.GL_RGBA, GL11.GL_FLOAT, vertexBuffer);
                // Records the allocated height so the next upload can decide between reallocating
                // and sub-image updating.
                cloud.textureRows = rowCount;
            } else {
                GL11.glBindTexture(GL11.GL_TEXTURE_2D, cloud.texture);
                GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, ATLAS_WIDTH, rowCount, GL11.GL_RGBA, GL11.GL_FLOAT, vertexBuffer);
            }
            // Cleared only after the GL calls return; an exception above leaves the cloud dirty so
            // the next pass retries.
            cloud.dirty = false;
        } finally {
            // In finally so the saved unpack state is restored even when an upload call throws.
            GL11.glPixelStorei(GL11.GL_UNPACK_ALIGNMENT, previousUnpackAlignment);
            GL11.glPixelStorei(GL11.GL_UNPACK_ROW_LENGTH, previousUnpackRowLength);
            GL11.glPixelStorei(GL11.GL_UNPACK_SKIP_ROWS, previousUnpackSkipRows);
            GL11.glPixelStorei(GL11.GL_UNPACK_SKIP_PIXELS, previousUnpackSkipPixels);
        }
    }

    /**
     * Does nothing for a cloud that has no texture; otherwise deletes it and resets the row count
     * and dirty flag so the next uploadTexture creates and fills a fresh one.
     */
    static void releaseTexture(InstancedCloud cloud) {
        if (cloud.texture != 0) {
            GL11.glDeleteTextures(cloud.texture);
            cloud.texture = 0;
            cloud.textureRows = 0;
            cloud.dirty = true;
        }
    }

    /**
     * Skips uniforms the program lacks; JOML's get writes the matrix column-major from the
     * buffer's current position, which is why the buffer is cleared first and transpose is false.
     */
    private static void uploadMatrix(int location, Matrix4f matrix) {
        if (location < 0) return;
        matrixBuffer.clear();
        matrix.get(matrixBuffer);
        GL20.glUniformMatrix4fv(location, false, matrixBuffer);
    }

    /**
     * Returns at once when already built or already failed, so the shader build runs at most once
     * per successful attempt.
     */
    private static boolean init() {
        if (program != 0) return true;
        if (initFailed) return false;
        long startTime = System.nanoTime();
        try {
            // Throws IOException or IllegalStateException on a missing resource, compile error or
            // link error; both are caught below and turned into a false result.
            int createdProgram = createProgram();

            tex0Location = GL20.glGetUniformLocation(createdProgram, extendKeepKey1());
            tex1Location = GL20.glGetUniformLocation(createdProgram, extendKeepKey2());
            viewLocation = GL20.glGetUniformLocation(createdProgram, extendKeepKey3());
            projectionLocation = GL20.glGetUniformLocation(createdProgram, extendKeepKey4());
            relativeLocation = GL20.glGetUniformLocation(createdProgram, extendKeepKey5());
            sizeLocation = GL20.glGetUniformLocation(createdProgram, extendKeepKey6());
            scaleLocation = GL20.glGetUniformLocation(createdProgram, extendKeepKey7());
            viewportLocation = GL20.glGetUniformLocation(createdProgram, extendKeepKey8());
            alphaLocation = GL20.glGetUniformLocation(createdProgram, extendKeepKey9());
            fadeLocation = GL20.glGetUniformLocation(createdProgram, extendKeepKey10());
            passLocation = GL20.glGetUniformLocation(createdProgram, extendKeepKey11());
            pixelSizeLocation = GL20.glGetUniformLocation(createdProgram, extendKeepKey12());
            colorLocation = GL20.glGetUniformLocation(createdProgram, extendKeepKey13());
            brightnessLocation = GL20.glGetUniformLocation(createdProgram, extendKeepKey14());
            offsetLocation = GL20.glGetUniformLocation(createdProgram, extendKeepKey15());
            flagLocation = GL20.glGetUniformLocation(createdProgram, extendKeepKey16());
            // Assigned only after all locations are stored, so a non-zero program always comes
            // with its locations ready.
            program = createdProgram;

            // Logs the build time, taking the nanoTime difference divided by a resolved constant.
            MrityuDemo.LOGGER.info(extendKeepKey17(), new Object[]{extendKeepKey18(), (System.nanoTime() - startTime) / extendKeepKey19()});
            return true;
        } catch (Exception e) {
            initFailed = true;
            MrityuDemo.LOGGER.error(extendKeepKey20(), new Object[]{extendKeepKey21(), e.getMessage()});
            return false;
        }
    }

    /**
     * Tracks each GL object in a local that finally deletes when it is non-zero, so every failure
     * path frees what was created so far.
     */
    private static int createProgram() throws IOException {
        int vertexShader = 0;
        int fragmentShader = 0;
        int linkedProgram = 0;
        try {
            String vertexSource = readShader(extendKeepKey22());
            vertexShader = compileShader(GL20.GL_VERTEX_SHADER, vertexSource, extendKeepKey23());
            String fragmentSource = readShader(extendKeepKey24());
            fragmentShader = compileShader(GL20.GL_FRAGMENT_SHADER, fragmentSource, extendKeepKey25());

            linkedProgram = GL20.glCreateProgram();
            GL20.glAttachShader(linkedProgram, vertexShader);
            GL20.glAttachShader(linkedProgram, fragmentShader);
            // Must precede linking, because fragment output bindings take effect when the program
            // is linked.
            GL30.glBindFragDataLocation(linkedProgram, 0, extendKeepKey26());
            GL20.glLinkProgram(linkedProgram);
            boolean linked = GL20.glGetProgrami(linkedProgram, GL20.GL_LINK_STATUS) != 0;
            // Reads up to 32768 characters of the link log before the shaders are detached, so it
            // can go into the exception message.
            String log = GL20.glGetProgramInfoLog(linkedProgram, 32768);
            // Detaching before deletion in finally lets GL free the shader objects right away; the
            // linked program keeps its compiled code.
            GL20.glDetachShader(linkedProgram, vertexShader);
            GL20.glDetachShader(linkedProgram, fragmentShader);
            if (!linked) {
                throw new IllegalStateException(extendKeepKey27() + log);
            }

            int createdProgram = linkedProgram;
            // Zeroed so the finally block does not delete the program being returned.
            linkedProgram = 0;
            return createdProgram;
        } finally {
            // Shaders are deleted on success as well as failure, since the linked program no
            // longer needs them.
            if (vertexShader != 0) {
                GL20.glDeleteShader(vertexShader);
            }
            if (fragmentShader != 0) {
                GL20.glDeleteShader(fragmentShader);
            }
            if (linkedProgram != 0) {
                GL20.glDeleteProgram(linkedProgram);
            }
        }
    }

    private static String readShader(String resourcePath) throws IOException {
        // Builds the resource id from a resolved namespace and a resolved path prefix placed in
        // front of resourcePath.
        ResourceLocation resourceLocation = ResourceLocation.fromNamespaceAndPath(extendKeepKey28(), extendKeepKey29() + resourcePath);
        try (InputStream inputStream = Minecraft.getInstance().getResourceManager()
                .getResource(resourceLocation)
                .orElseThrow(() -> new IOException(extendKeepKey30() + resourceLocation))
                .open()) {
            // Decodes the whole stream as UTF-8; try-with-resources closes it even when reading
            // throws.
            return new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The label argument is used only as a prefix in the failure message.
     */
    private static int compileShader(int shaderType, String source, String label) {
        int shader = GL20.glCreateShader(shaderType);
        GL20.glShaderSource(shader, source);
        GL20.glCompileShader(shader);
        if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == 0) {
            String log = GL20.glGetShaderInfoLog(shader, 32768);
            // Deleted here because the caller's local still holds 0 when this throws, so its
            // finally block could not free this shader.
            GL20.glDeleteShader(shader);
            throw new IllegalStateException(label + extendKeepKey31() + log);
        }
        return shader;
    }

    // Bootstrap that decodes an encoded constant with a key derived from the caller class and the seed.
    private static Object decode(MethodHandles.Lookup lookup, String seed, Class<?> type, String encoded) {
        // Addition binds tighter than XOR, so the seed is (classNameHash * 31 + seedHash) XOR the
        // constant, truncated to int.
        int key = (int) (lookup.lookupClass().getName().hashCode() * 31L + seed.hashCode() ^ 0x7B61685EL);
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Linear congruential step that wraps on int overflow; each char is XORed with the
            // upper 16 bits of the new key, so one key stream serves the whole string.
            key = key * 1103515245 + 12345;
            chars[i] = (char) (chars[i] ^ (key >>> 16));
        }
        if (type == long.class) {
            // Packs four 16-bit chars big-end first into one long.
            return (long) chars[0] << 48 | (long) chars[1] << 32 | (long) chars[2] << 16 | chars[3];
        }
        if (type == int.class) {
            // Packs two chars big-end first, e.g. chars 0x0001 and 0x0002 give 0x00010002 = 65538.
            return chars[0] << 16 | chars[1];
        }
        return new String(chars).intern();
    }

    /**
     * Slot 0: returns the cached value, or rethrows the cached error, once any call has filled the
     * slot; a LinkageError during resolution is itself cached, so every later call rethrows that
     * same error.
     */
    private static String extendKeepKey0() {
        Linkage cell = Linkage.cells.get(0);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(0, Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(0, null, e).get();
        }
    }

    /**
     * Slot 1 holds the shared bootstrap handle of type (Lookup, String, Class, String) -> Object,
     * or the error from looking it up; every constant getter below goes through it.
     */
    private static MethodHandle boot_extend() {
        Linkage cell = Linkage.cells.get(1);
        if (cell != null) {
            return (MethodHandle) cell.get();
        }
        try {
            return (MethodHandle) Linkage.keep(1, MethodHandles.lookup().findStatic(InstancedRenderer.class, "", extendKeepMethod()), null).get();
        } catch (ReflectiveOperationException e) {
            // Reflective failures are converted into the matching LinkageError so the slot stores
            // a single error type.
            return (MethodHandle) Linkage.keep(1, null, Linkage.failure(e)).get();
        } catch (LinkageError e) {
            return (MethodHandle) Linkage.keep(1, null, e).get();
        }
    }

    private static MethodType extendKeepMethod() {
        return MethodType.methodType(Object.class, new Class[]{MethodHandles.Lookup.class, String.class, Class.class, String.class});
    }

    /**
     * Slot 2; this and every later getter repeat the slot 0 pattern, each with its own slot index
     * one above its key number.
     */
    private static String extendKeepKey1() {
        Linkage cell = Linkage.cells.get(2);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(2,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(2, null, e).get();
        }
    }

    private static String extendKeepKey2() {
        Linkage cell = Linkage.cells.get(3);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(3,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(3, null, e).get();
        }
    }

    private static String extendKeepKey3() {
        Linkage cell = Linkage.cells.get(4);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(4,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(4, null, e).get();
        }
    }

    private static String extendKeepKey4() {
        Linkage cell = Linkage.cells.get(5);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(5,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(5, null, e).get();
        }
    }

    private static String extendKeepKey5() {
        Linkage cell = Linkage.cells.get(6);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(6,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(6, null, e).get();
        }
    }

    private static String extendKeepKey6() {
        Linkage cell = Linkage.cells.get(7);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(7,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(7, null, e).get();
        }
    }

    private static String extendKeepKey7() {
        Linkage cell = Linkage.cells.get(8);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(8,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(8, null, e).get();
        }
    }

    private static String extendKeepKey8() {
        Linkage cell = Linkage.cells.get(9);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(9,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(9, null, e).get();
        }
    }

    private static String extendKeepKey9() {
        Linkage cell = Linkage.cells.get(10);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(10,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(10, null, e).get();
        }
    }

    private static String extendKeepKey10() {
        Linkage cell = Linkage.cells.get(11);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(11,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(11, null, e).get();
        }
    }

    private static String extendKeepKey11() {
        Linkage cell = Linkage.cells.get(12);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(12,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(12, null, e).get();
        }
    }

    private static String extendKeepKey12() {
        Linkage cell = Linkage.cells.get(13);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(13,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(13, null, e).get();
        }
    }

    private static String extendKeepKey13() {
        Linkage cell = Linkage.cells.get(14);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(14,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(14, null, e).get();
        }
    }

    private static String extendKeepKey14() {
        Linkage cell = Linkage.cells.get(15);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(15,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(15, null, e).get();
        }
    }

    private static String extendKeepKey15() {
        Linkage cell = Linkage.cells.get(16);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(16,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(16, null, e).get();
        }
    }

    private static String extendKeepKey16() {
        Linkage cell = Linkage.cells.get(17);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(17,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(17, null, e).get();
        }
    }

    private static String extendKeepKey17() {
        Linkage cell = Linkage.cells.get(18);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(18,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(18, null, e).get();
        }
    }

    private static String extendKeepKey18() {
        Linkage cell = Linkage.cells.get(19);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(19,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(19, null, e).get();
        }
    }

    /**
     * Slot 20, the only getter here that asks for long.class; the cached boxed Long is unboxed on
     * return.
     */
    private static long extendKeepKey19() {
        Linkage cell = Linkage.cells.get(20);
        if (cell != null) {
            return (long) cell.get();
        }
        try {
            return (long) Linkage.keep(20,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", long.class, ""), null).get();
        } catch (LinkageError e) {
            return (long) Linkage.keep(20, null, e).get();
        }
    }

    private static String extendKeepKey20() {
        Linkage cell = Linkage.cells.get(21);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(21,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(21, null, e).get();
        }
    }

    private static String extendKeepKey21() {
        Linkage cell = Linkage.cells.get(22);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(22,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(22, null, e).get();
        }
    }

    private static String extendKeepKey22() {
        Linkage cell = Linkage.cells.get(23);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(23,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(23, null, e).get();
        }
    }

    private static String extendKeepKey23() {
        Linkage cell = Linkage.cells.get(24);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(24,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(24, null, e).get();
        }
    }

    private static String extendKeepKey24() {
        Linkage cell = Linkage.cells.get(25);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(25,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(25, null, e).get();
        }
    }

    private static String extendKeepKey25() {
        Linkage cell = Linkage.cells.get(26);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(26,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(26, null, e).get();
        }
    }

    private static String extendKeepKey26() {
        Linkage cell = Linkage.cells.get(27);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(27,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(27, null, e).get();
        }
    }

    private static String extendKeepKey27() {
        Linkage cell = Linkage.cells.get(28);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(28,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(28, null, e).get();
        }
    }

    private static String extendKeepKey28() {
        Linkage cell = Linkage.cells.get(29);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(29,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(29, null, e).get();
        }
    }

    private static String extendKeepKey29() {
        Linkage cell = Linkage.cells.get(30);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(30,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(30, null, e).get();
        }
    }

    private static String extendKeepKey30() {
        Linkage cell = Linkage.cells.get(31);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(31,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(31, null, e).get();
        }
    }

    /**
     * Slot 32 is the last of the 33 slots in Linkage.cells.
     */
    private static String extendKeepKey31() {
        Linkage cell = Linkage.cells.get(32);
        if (cell != null) {
            return (String) cell.get();
        }
        try {
            return (String) Linkage.keep(32,
                    Linkage.constant(boot_extend(), MethodHandles.lookup(), "", String.class, ""), null).get();
        } catch (LinkageError e) {
            return (String) Linkage.keep(32, null, e).get();
        }
    }

    // Caches each resolved constant, or the linkage error it failed with, once per slot.
    private static final class Linkage {
        /**
         * One slot per cached item; index 0 holds label, index 1 holds the bootstrap handle, and
         * the rest hold the keyed constants.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(33);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet lets only the first writer fill a slot; racing callers all read back and
         * use that first stored cell, discarding their own result.
         */
        static Linkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        /**
         * A cached error is rethrown on every call, so a failed constant fails the same way each
         * time it is requested.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object callSite = bootstrap.invokeWithArguments(args);
                if (!(callSite instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) callSite).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return callSite;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Requires a bootstrap whose first parameter is a Lookup, invokes it with args, then
         * passes the result through an identity handle of type args[2], which unboxes or casts it;
         * a conversion failure becomes a BootstrapMethodError, while Errors pass through
         * unchanged.
         */
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Returns the cause directly when it is already a LinkageError; otherwise maps the
         * exception kind to IllegalAccessError, NoSuchMethodError or NoSuchFieldError, falling
         * back to IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError result = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                result = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                result = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                result = new NoSuchFieldError(e.getMessage());
            }
            // Keeps the root cause for diagnosis, e.g. a NoSuchMethodException with no cause
            // becomes a NoSuchMethodError whose cause is that exception itself.
            result.initCause(e.getCause() == null ? e : e.getCause());
            return result;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
