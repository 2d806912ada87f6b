/*
 * Runs a timed scan effect: each frame onRenderFrame advances a ScanTerrainCopy collection, then
 * uploads its face, state and column arrays into three nearest-filtered GL textures, the index
 * texture in batches of rows. Once the upload is done and the frame time reaches 261,
 * collectPostPasses draws itemCount * 6 vertices into an offscreen MeshTarget and appends a
 * PostPass whose uniforms carry fades, the camera-relative origin and the footprint and height
 * bounds. All state lives in static fields shared by these methods, and reset must run before
 * anything draws. releaseBuffers and stop tear GL objects down, deferring deletion to the render
 * thread when called elsewhere. A GL failure is latched in failed, and nothing shown here clears
 * it.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import static org.lwjgl.opengl.GL33.*;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;
import cyou.rimuru.mrityu.mc1211.client.mixin.port.LightTextureAccess;
import cyou.rimuru.rimulib.mc1211.client.render.EffectProblems;
import cyou.rimuru.rimulib.mc1211.client.render.MeshTarget;
import cyou.rimuru.rimulib.mc1211.client.render.PostPass;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL33;

/**
 * Owns the scan effect's lifetime and drawing.
 *
 * <p>The data is collected by {@link ScanTerrainCopy}; uploads to GL textures and all
 * drawing happen on the render thread. The mesh is drawn into an offscreen
 * colour/distance target that a post pass composites into the scene.
 */
public final class IllIl {
	/**
	 * Resolved during class initialisation through cell 0 of Linkage, so an error cached for that
	 * cell is thrown when the class is first used.
	 */
	static final String NAME = stringConstant0();

	/**
	 * Only static members exist; instances are never needed.
	 */
	private IllIl() {
	}

	/** Lead added to the launch fade. */
	private static final float RAMP_OFFSET = 3;
	/** Time from which all remaining rows are uploaded in one frame. */
	private static final float PREP_THRESHOLD = 258;
	/** Time window in which the warm-up draw may happen. */
	private static final float SETUP_MIN = 140.0f;
	/**
	 * Exclusive upper end of the warm-up window: the warm-up runs for appRenderTime in [140, 244),
	 * and setupPending limits it to one attempt per reset.
	 */
	private static final float SETUP_MAX = 244.0f;
	private static final float FADE_DISTANCE = 80.0f;
	/** Share of sections that must be ready before the end check starts. */
	private static final float READY_RATIO = 0.90f;
	/** Pixel budget of the offscreen mesh target. */
	private static final double MAX_PIXELS = 2_300_000;

	// -----------------------------------------------------------------
	// Buffers and derived layout
	// -----------------------------------------------------------------

	private static final int GRID_WIDTH = 2048;
	/**
	 * Width of the state float texture; each state takes 16 floats, which is 4 RGBA texels, so one
	 * row holds 256 states.
	 */
	private static final int TEX_WIDTH = 1024;
	/**
	 * Width of the column float texture; each column is one RGBA texel of 4 floats, so one row
	 * holds 256 columns.
	 */
	private static final int SMALL_TEX_WIDTH = 256;
	/** Index texture rows uploaded per batch. */
	private static final int UPLOAD_BATCH_ROWS = 64;

	// Texture units of the mesh shader's samplers.
	private static final int TEXTURE_UNIT_0 = 0;
	/**
	 * These unit numbers must match both the sampler uniforms set in initGl and the bindUnit calls
	 * in setUniforms.
	 */
	private static final int TEXTURE_UNIT_1 = 1;
	private static final int TEXTURE_UNIT_2 = 2;
	private static final int TEXTURE_UNIT_3 = 3;
	private static final int TEXTURE_UNIT_4 = 4;

	/** Blend weight passed to the post pass. */
	private static final float BLEND_WEIGHT = 0.55f;

	// -----------------------------------------------------------------
	// State
	// -----------------------------------------------------------------

	private static ScanTerrainCopy state;
	/** Latest frame time passed to {@link #onRenderFrame}. */
	private static float lastPartialTick = -1.0e9f;
	/**
	 * Becomes true only after the last index row is uploaded; stop and releaseBuffers clear it.
	 */
	private static boolean ready;
	/**
	 * Set on the first warm-up attempt, even if it fails, so the warm-up is tried at most once per
	 * reset.
	 */
	private static boolean setupPending;
	/** Set when the effect has ended or the safety cutoff was reached. */
	private static boolean stopped;
	/**
	 * Makes logFinishedAtOnce run at most once per reset, although collectAll may be reached on
	 * several frames.
	 */
	private static boolean messageSent;
	/**
	 * Time at which at least {@link #READY_RATIO} of the sections were ready.
	 * {@link Float#NaN} if not yet reached.
	 */
	private static float readyStart = Float.NaN;
	/**
	 * Consecutive frames in which {@code Minecraft.levelRenderer.hasRenderedAllSections}
	 * returned true.
	 */
	private static int stableFrames;

	/**
	 * Integer origin of the uploaded data; the camera is subtracted from it in
	 * double precision before the result is narrowed.
	 */
	private static int originX;
	private static int originY;
	private static int originZ;

	/** Reusable buffer for the projection matrix upload. */
	private static final FloatBuffer matrixBuffer = BufferUtils.createFloatBuffer(16);

	// -----------------------------------------------------------------
	// OpenGL resources (lazily created, render thread only)
	// -----------------------------------------------------------------

	/** Vertex array bound for the mesh draw. */
	private static int vao;
	/** Number of rows in the index texture. */
	private static int sliceCount;
	/** Next index texture row to upload. */
	private static int sliceCursor;

	/**
	 * terrainShare of the scan narrowed to float; it scales the post pass fill and is also passed
	 * to it unchanged.
	 */
	private static float strength;
	/** Vertical bounds of the collected data, passed to the post pass. */
	private static int boundsMinY;
	private static int boundsMaxY;

	/** Number of items in the index texture; each is drawn as 6 vertices. */
	private static int itemCount;

	/** Origin of the scan. */
	private static Vec3 origin = Vec3.ZERO;

	/** Staging buffer for index texture uploads; dropped once all rows are on the GPU. */
	private static IntBuffer indexBuffer;

	// -----------------------------------------------------------------
	// Shader program
	// -----------------------------------------------------------------

	private static int program;
	/**
	 * Latched by fail(); onRenderFrame, collectPostPasses and initGl all give up while it is set,
	 * and neither reset nor releaseBuffers clears it.
	 */
	private static boolean failed;
	/**
	 * Uniform locations are looked up once, right after linking, and stay valid while the program
	 * is kept, which includes the case after stop.
	 */
	private static int uProjection;
	private static int uOrigin;
	private static int uFade;
	private static int uSize;
	/**
	 * texA holds the index data (RGBA32UI), texB the state floats and texC the column floats; 0
	 * means not allocated, and texA == 0 is what triggers allocate.
	 */
	private static int texA;
	private static int texB;
	private static int texC;
	/** Mipmapped sampler for the block atlas. */
	private static int samplerMip;
	/** Linear sampler for the lightmap. */
	private static int samplerLinear;
	/** Offscreen colour and distance target the mesh is drawn into. */
	private static MeshTarget mesh;

	// -----------------------------------------------------------------
	// Lifecycle
	// -----------------------------------------------------------------

	/**
	 * Starts a new scan in the given level. GL resources are created lazily.
	 */
	public static void reset(ClientLevel level, int originInternalY) {
		// Cancels any running scan and deletes every GL object, the program included, so the new
		// scan starts from fresh handles.
		releaseBuffers();
		state = new ScanTerrainCopy(level, originInternalY);
		origin = SiteGeometry.bossPos(originInternalY);
		// A large negative time keeps isActive false until the first onRenderFrame call.
		lastPartialTick = -1.0e9f;
		ready = false;
		setupPending = false;
		stopped = false;
		messageSent = false;
		readyStart = Float.NaN;
		stableFrames = 0;
	}

	/** True once the data is on the GPU and the effect is visible. */
	public static boolean isActive() {
		// Uses the time last given to onRenderFrame, while collectPostPasses gates drawing on its
		// own appRenderTime argument; both use the same 261 threshold.
		return state != null && ready && !stopped && itemCount > 0 && lastPartialTick >= 261.0f;
	}

	/**
	 * Advances the effect once per frame. Uploads only happen on the render
	 * thread.
	 */
	public static void onRenderFrame(ClientLevel level, float partialTick) {
		// Read once so the rest of the frame works on one scan object even if the field is
		// replaced or nulled meanwhile.
		ScanTerrainCopy st = state;
		if (st == null || failed) {
			return;
		}
		// Recorded before any early return so isActive always sees the latest time, even for a
		// scan of another level or a stopped scan.
		lastPartialTick = partialTick;
		// A level change discards the scan; state becomes null, so later frames return at the
		// first check until reset is called again.
		if (level != st.level) {
			releaseBuffers();
			return;
		}
		if (stopped) {
			return;
		}
		// Safety cutoff: end the effect after this point.
		if (partialTick >= 536) {
			stop();
			return;
		}
		// Collection runs step by step before PREP_THRESHOLD and all at once from it; a cancelled
		// collection drops the whole effect.
		if (!st.isDone()) {
			if (st.isCancelled()) {
				releaseBuffers();
				return;
			}
			// Example: a frame at 260 with collection unfinished calls collectAll, and since 260 ≥
			// 258 the upload below also sends every remaining row in that same frame.
			if (partialTick >= PREP_THRESHOLD) {
				st.collectAll();
				if (!messageSent) {
					messageSent = true;
					st.logFinishedAtOnce(longConstant1());
				}
			} else {
				st.collectStep();
			}
			// collectStep or collectAll may have just finished, so the state is checked again and
			// the upload can start in this frame.
			if (!st.isDone()) {
				return;
			}
		}
		// Uploads need the GL context, so off the render thread nothing happens and the frame
		// retries; the return means the end check starts on a later frame at the earliest.
		if (!ready) {
			if (RenderSystem.isOnRenderThread()) {
				uploadData(st, partialTick >= PREP_THRESHOLD);
			}
			return;
		}
		// The end check starts only from 456, which is also where yFade in collectPostPasses
		// begins.
		if (partialTick >= 456) {
			checkSectionsReady(level, partialTick);
		}
	}

	/**
	 * Draws the mesh and queues its composite post pass once the scan is
	 * visible.
	 */
	public static void collectPostPasses(EffectFrameContext ctx, float appRenderTime, List<PostPass> out) {
		if (state == null || failed || stopped) {
			return;
		}
		Minecraft mc = ctx.client();

		// Warm-up draw before the effect becomes visible.
		if (!setupPending && appRenderTime >= SETUP_MIN && appRenderTime < SETUP_MAX) {
			drawPrepass(mc);
		}
		// Nothing is composited until the upload is complete, there is at least one item, and the
		// time has reached 261.
		if (!ready || itemCount <= 0 || appRenderTime < 261) {
			return;
		}
		Vec3 camPos = ctx.cameraPos();
		// A false result means the textures were missing or GL setup failed; no post pass is
		// queued this frame.
		if (!renderPass(mc, camPos, appRenderTime)) {
			return;
		}
		int colorTex = mesh.colorId();
		int distTex = mesh.distId();

		// Fill equals strength times a factor that falls linearly by 1/54 per time unit around
		// 401, and only its lower end is clamped: at 347 the factor is 2, at 428 it is 0.5, and
		// from 455 on it is 0, so with strength 0.8 at 428 fill is 0.4.
		float fill = strength * Math.max(1.0f - (appRenderTime - 401) / 54.0f, 0.0f);
		// Rises from 0 at 398 to 1 at 403, since RAMP_OFFSET starts the 5-unit ramp 3 units before
		// 401; at 400.5 the input is 0.5 and the result is 0.5.
		float launchFade = smoothstep(((appRenderTime - 401) + RAMP_OFFSET) / 5.0f);
		// Stays 1 until 456 and falls to 0 by 464; at 460 the input is 0.5, so yFade is 0.5.
		float yFade = 1.0f - smoothstep((appRenderTime - 456) / 8.0f);
		float analyticCutoffFade = launchFade * yFade;
		// Absolute coordinates are subtracted in double precision before
		// narrowing to float.
		float originViewX = (float) (origin.x - camPos.x);
		float originViewY = (float) (origin.y - camPos.y);
		float originViewZ = (float) (origin.z - camPos.z);
		// Indices 0 to 3 are read as minX, minZ, maxX, maxZ; the +1 turns the last block
		// coordinate into its far edge, so a maxX block of 10 with the camera at 4.5 gives 6.5.
		int[] sightBounds = SiteGeometry.footprintBounds();
		float minX = (float) (sightBounds[0] - camPos.x);
		float minZ = (float) (sightBounds[1] - camPos.z);
		float maxX = (float) (sightBounds[2] + 1 - camPos.x);
		float maxZ = (float) (sightBounds[3] + 1 - camPos.z);
		// Vertical range of the collected data, made relative to the camera like the other bounds.
		float boundsLow = (float) (boundsMinY - camPos.y);
		float boundsHigh = (float) (boundsMaxY - camPos.y);
		// The lambda runs when the post pass is applied, so every value it uses is snapshotted
		// into a local for this frame.
		float strengthValue = strength;
		out.add(new PostPass(
				stringConstant2(),
				u -> {
					u.glTexture(stringConstant3(), colorTex);
					u.glTexture(stringConstant4(), distTex);
					u.f4(stringConstant5(), fill, analyticCutoffFade, BLEND_WEIGHT, strengthValue);
					u.f4(stringConstant6(), originViewX, originViewY, originViewZ, 0.0f);
					u.f4(stringConstant7(), minX, minZ, maxX, maxZ);
					u.f4(stringConstant8(), boundsLow, boundsHigh, 0.0f, 0.0f);
				}));

	}

	/**
	 * Releases GL resources and clears state.
	 */
	public static void releaseBuffers() {
		// state is nulled before cancelling so other entry points already see no scan.
		ScanTerrainCopy st = state;
		state = null;
		if (st != null) {
			st.cancel();
		}
		ready = false;
		// Cleared so that after a later reset the stopped check in onRenderFrame does not block
		// the new scan.
		stopped = false;
		itemCount = 0;
		indexBuffer = null;
		// true also deletes the shader program, unlike stop.
		releaseResources(true);
	}

	/**
	 * Ends the effect. The shader program is kept for reuse.
	 */
	private static void stop() {
		// state stays set, so onRenderFrame still records the time but returns at the stopped
		// check.
		if (state != null) {
			state.cancel();
		}
		stopped = true;
		ready = false;
		itemCount = 0;
		indexBuffer = null;
		// false keeps the linked program; initGl then only recreates the VAO and samplers.
		releaseResources(false);
	}

	/**
	 * Works in two phases: it waits until readyShare reaches 0.9 and records that time, then, from
	 * one time unit later, counts consecutive frames where all sections have rendered, and two in
	 * a row end the effect. Example: ready at 470, a frame at 470.5 is skipped, frames at 471.2
	 * and 471.4 report true, and stop runs at 471.4; any false frame in between resets the count.
	 */
	private static void checkSectionsReady(ClientLevel level, float partialTick) {
		if (Float.isNaN(readyStart)) {
			if (state.readyShare(level) >= READY_RATIO) {
				readyStart = partialTick;
			}
			return;
		}
		if (partialTick < readyStart + 1.0f) {
			return;
		}
		if (Minecraft.getInstance().levelRenderer.hasRenderedAllSections()) {
			stableFrames++;
			if (stableFrames >= 2) {
				stop();
			}
		} else {
			stableFrames = 0;
		}
	}

	// -----------------------------------------------------------------
	// Mesh drawing
	// -----------------------------------------------------------------

	private static boolean renderPass(Minecraft mc, Vec3 camPos, float appRenderTime) {
		// Short-circuits: the target is not fitted if GL setup failed, and nothing is drawn if the
		// target could not be made.
		return initGl()
				&& ensureMesh(mc)
				&& compositeScene(mc, camPos, appRenderTime);
	}

	private static boolean compositeScene(Minecraft mc, Vec3 camPos, float appRenderTime) {
		// 0 means the lookup threw; the frame is skipped without latching a failure.
		int blockTex = blockAtlasId(mc);
		int lightTex = lightTextureId(mc);
		if (blockTex == 0 || lightTex == 0) {
			return false;
		}
		// The projection is copied into a new matrix before the multiply, so the matrices from
		// EffectRunner are not changed.
		Matrix4f projection = new Matrix4f(EffectRunner.projection()).mul(EffectRunner.modelView());
		// try-with-resources closes the guard from bind even when a draw throws.
		try (MeshTarget.Guard ignored = mesh.bind(0.0f, 0.0f, 0.0f, 0.0f)) {
			setUniforms(projection, camPos, appRenderTime, blockTex, lightTex);
			// Six vertices, two triangles, per item; the VAO has no attribute arrays set up here,
			// so vertex data can only come from the bound textures and uniforms.
			glDrawArrays(GL_TRIANGLES, 0, itemCount * 6);
			return true;
		} catch (RuntimeException ex) {
			fail(ex);
			return false;
		}
	}

	private static void drawPrepass(Minecraft mc) {
		// Set before setup so a failing setup is not retried on the next frame of the window.
		setupPending = true;
		if (!initGl() || !ensureMesh(mc)) {
			return;
		}
		Matrix4f projection = new Matrix4f(EffectRunner.projection()).mul(EffectRunner.modelView());
		try (MeshTarget.Guard ignored = mesh.bind(0.0f, 0.0f, 0.0f, 0.0f)) {
			setUniforms(projection, EffectRunner.cameraPosition(), -1.0e6f,
					blockAtlasId(mc), lightTextureId(mc));
			// Always 6 vertices, whatever itemCount is.
			glDrawArrays(GL_TRIANGLES, 0, 6);
		} catch (RuntimeException ex) {
			fail(ex);
		}
	}

	private static void setUniforms(Matrix4f projection, Vec3 camPos,
			float appRenderTime, int blockTex, int lightTex) {
		// Binds the program, VAO and textures to units 0 to 4 in the order the sampler uniforms
		// expect; units 3 and 4 use the sampler objects, 0 to 2 none.
		glUseProgram(program);
		glBindVertexArray(vao);
		bindUnit(TEXTURE_UNIT_0, texA, 0);
		bindUnit(TEXTURE_UNIT_1, texB, 0);
		bindUnit(TEXTURE_UNIT_2, texC, 0);
		bindUnit(TEXTURE_UNIT_3, blockTex, samplerMip);
		bindUnit(TEXTURE_UNIT_4, lightTex, samplerLinear);
		// Leaves unit 0 active so later code that binds textures without choosing a unit works on
		// unit 0.
		glActiveTexture(GL_TEXTURE0);
		// JOML's get(FloatBuffer) writes at the current position without moving it, so clear
		// resets it to 0 before each upload.
		matrixBuffer.clear();
		projection.get(matrixBuffer);
		glUniformMatrix4fv(uProjection, false, matrixBuffer);
		// The integer origin is subtracted from the double camera position before narrowing,
		// keeping precision far from the world origin.
		glUniform3f(uOrigin,
				(float) (originX - camPos.x),
				(float) (originY - camPos.y),
				(float) (originZ - camPos.z));
		// The raw frame time is sent, so the warm-up's -1.0e6 reaches the shader here.
		glUniform1f(uFade, appRenderTime);
		glUniform2f(uSize, 30.0f, 40.0f);
	}

	private static void bindUnit(int unit, int texture, int sampler) {
		glActiveTexture(GL_TEXTURE0 + unit);
		glBindTexture(GL_TEXTURE_2D, texture);
		// Sampler 0 makes the unit use the texture's own parameters, which for the data textures
		// is nearest filtering.
		glBindSampler(unit, sampler);
	}

	private static boolean ensureMesh(Minecraft mc) {
		RenderTarget mainTarget = mc.getMainRenderTarget();
		// The area is clamped to at least 1 so the division never divides by zero; scale keeps the
		// target near MAX_PIXELS, e.g. 2560×1440 gives scale ≈ 0.79 and a 2022×1137 target, while
		// 1920×1080 fits as is.
		double area = Math.max(1, (double) mainTarget.width * mainTarget.height);
		double scale = Math.min(1.0, Math.sqrt(MAX_PIXELS / area));
		int width = Math.max(1, (int) Math.round(mainTarget.width * scale));
		int height = Math.max(1, (int) Math.round(mainTarget.height * scale));
		// Captured GL state is restored in finally whether target creation and fitting succeed or
		// throw.
		MeshTarget.Guard guard = MeshTarget.Guard.capture();
		try {
			if (mesh == null) {
				// Created once with the name from cell 10, then fitted to the current size on
				// every call.
				mesh = MeshTarget.world(stringConstant9());
			}
			mesh.fit(width, height);
			return true;
		} catch (RuntimeException ex) {
			fail(ex);
			return false;
		} finally {
			guard.restore();
		}
	}

	private static int blockAtlasId(Minecraft mc) {
		try {
			// Any runtime error gives 0, which compositeScene treats as a skipped frame.
			return mc.getTextureManager().getTexture(TextureAtlas.LOCATION_BLOCKS).getId();
		} catch (RuntimeException ex) {
			return 0;
		}
	}

	private static int lightTextureId(Minecraft mc) {
		try {
			// The accessor exposes the lightmap's texture so its GL id can be bound to unit 4.
			return ((LightTextureAccess) mc.gameRenderer.lightTexture())
					.mrityu$texture().getId();
		} catch (RuntimeException ex) {
			return 0;
		}
	}

	// -----------------------------------------------------------------
	// Data upload
	// -----------------------------------------------------------------

	/**
	 * Uploads one batch of index rows per frame, or all remaining rows when
	 * {@code includePrepassSequence} is set. The pixel unpack state is restored
	 * afterwards.
	 */
	private static void uploadData(ScanTerrainCopy st, boolean includePrepassSequence) {
		// The unpack state and the bound unpack buffer are saved here and put back in finally,
		// even after a failure.
		MeshTarget.Guard guard = MeshTarget.Guard.capture();
		int previousUnpackAlignment = glGetInteger(GL_UNPACK_ALIGNMENT);
		int previousUnpackRowLength = glGetInteger(GL_UNPACK_ROW_LENGTH);
		int previousUnpackSkipRows = glGetInteger(GL_UNPACK_SKIP_ROWS);
		int previousUnpackSkipPixels = glGetInteger(GL_UNPACK_SKIP_PIXELS);
		int previousPixelBuffer = glGetInteger(GL_PIXEL_UNPACK_BUFFER_BINDING);
		try {
			// With no unpack buffer bound, glTexSubImage2D reads from the client buffers passed in
			// rather than treating them as offsets.
			glBindBuffer(GL_PIXEL_UNPACK_BUFFER, 0);
			glPixelStorei(GL_UNPACK_ALIGNMENT, 4);
			glPixelStorei(GL_UNPACK_ROW_LENGTH, 0);
			glPixelStorei(GL_UNPACK_SKIP_ROWS, 0);
			glPixelStorei(GL_UNPACK_SKIP_PIXELS, 0);
			glActiveTexture(GL_TEXTURE0);
			// The first upload call creates all three textures and sends both float data sets;
			// later calls only send index rows.
			if (texIndexUnset()) {
				allocate(st);
			}
			// Example with sliceCount 150: normal frames send 64, 64, then 22 rows over three
			// frames, while includePrepassSequence sends all 150 in this frame in chunks of 64, 64
			// and 22 to fit the staging buffer.
			int limit = includePrepassSequence
					? sliceCount - sliceCursor
					: Math.min(UPLOAD_BATCH_ROWS, sliceCount - sliceCursor);
			for (int done = 0; done < limit;) {
				int budgetThis = Math.min(limit - done, UPLOAD_BATCH_ROWS);
				uploadSlice(st, sliceCursor, budgetThis);
				sliceCursor += budgetThis;
				done += budgetThis;
			}
			// Once every row is on the GPU the staging buffer and the scan's CPU data are dropped,
			// and drawing may begin.
			if (sliceCursor >= sliceCount) {
				ready = true;
				indexBuffer = null;
				st.dropData();
			}
		} catch (RuntimeException ex) {
			// ready stays false and failed is latched, so onRenderFrame returns early from then
			// on.
			fail(ex);
		} finally {
			glPixelStorei(GL_UNPACK_ALIGNMENT, previousUnpackAlignment);
			glPixelStorei(GL_UNPACK_ROW_LENGTH, previousUnpackRowLength);
			glPixelStorei(GL_UNPACK_SKIP_ROWS, previousUnpackSkipRows);
			glPixelStorei(GL_UNPACK_SKIP_PIXELS, previousUnpackSkipPixels);
			glBindBuffer(GL_PIXEL_UNPACK_BUFFER, previousPixelBuffer);
			guard.restore();
		}
	}

	private static boolean texIndexUnset() {
		// releaseResources also zeroes texA, so the next upload after a release allocates again.
		return texA == 0;
	}

	/** Creates the textures and uploads the two float data sets. */
	private static void allocate(ScanTerrainCopy st) {
		// Only the row counts are checked against this limit.
		int maxSize = glGetInteger(GL_MAX_TEXTURE_SIZE);
		itemCount = st.faceCount;
		// Example: 1000 items need 3000 texels, which gives (3000 + 2047) / 2048 = 2 rows; with 0
		// items the minimum of 1 row still gives a valid texture.
		sliceCount = Math.max(1, (itemCount * 3 + GRID_WIDTH - 1) / GRID_WIDTH);
		// Each state takes 4 texels, so 300 states need 1200 texels, which is 2 rows of 1024.
		int bHeight = Math.max(1, (st.stateCount * 4 + TEX_WIDTH - 1) / TEX_WIDTH);
		int cHeight = Math.max(1, (st.columnCount + SMALL_TEX_WIDTH - 1) / SMALL_TEX_WIDTH);
		// The exception is turned by uploadData into a latched failure.
		if (sliceCount > maxSize || bHeight > maxSize || cHeight > maxSize) {
			throw new IllegalStateException(stringConstant11()
					+ itemCount + stringConstant10());
		}
		// The scan's integer origin is copied so setUniforms can make it camera-relative every
		// frame.
		originX = st.origin.x;
		originY = st.origin.y;
		originZ = st.origin.z;
		strength = (float) st.terrainShare;
		boundsMinY = st.lowestFloor;
		boundsMaxY = st.highestTop;
		// Restarts the row cursor for the new index texture.
		sliceCursor = 0;

		// All three are allocated empty; texB and texC are filled just below, and texA row by row
		// by uploadSlice.
		texA = createTexture(GL_RGBA32UI, GL_RGBA_INTEGER, GL_UNSIGNED_INT, GRID_WIDTH, sliceCount);
		texB = createTexture(GL_RGBA32F, GL_RGBA, GL_FLOAT, TEX_WIDTH, bHeight);
		texC = createTexture(GL_RGBA32F, GL_RGBA, GL_FLOAT, SMALL_TEX_WIDTH, cHeight);
		uploadFloats(texB, st.stateAtlas, st.stateCount * 16, TEX_WIDTH, bHeight);
		uploadFloats(texC, st.columnData, st.columnCount * 4, SMALL_TEX_WIDTH, cHeight);

		// Reused for every batch of index rows.
		indexBuffer = BufferUtils.createIntBuffer(UPLOAD_BATCH_ROWS * GRID_WIDTH * 4);
	}

	private static int createTexture(int internalFormat, int format, int type, int width, int height) {
		// Nearest filtering and one mip level are set because integer textures cannot be filtered
		// linearly and data texels must be read exactly; MAX_LEVEL 0 makes the texture complete
		// without mipmaps.
		int id = glGenTextures();
		glBindTexture(GL_TEXTURE_2D, id);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAX_LEVEL, 0);
		// A null pointer (0L) allocates storage without sending data.
		glTexImage2D(GL_TEXTURE_2D, 0, internalFormat, width, height, 0, format, type, 0L);
		return id;
	}

	private static void uploadFloats(int textureId, float[] data, int floats, int width, int rows) {
		// Direct buffers start zeroed, so any texels past the copied floats upload as 0; the copy
		// is capped at the array length.
		FloatBuffer buffer = BufferUtils.createFloatBuffer(width * rows * 4);
		buffer.put(data, 0, Math.min(floats, data.length));
		// Rewound so the upload reads from the first float.
		buffer.position(0);
		glBindTexture(GL_TEXTURE_2D, textureId);
		glTexSubImage2D(GL_TEXTURE_2D, 0, 0, 0, width, rows,
				GL_RGBA, GL_FLOAT, buffer);
	}

	/**
	 * Copies {@code rowCount} rows of index data starting at row {@code slice}
	 * into the index texture, padding past the end with zeros.
	 */
	private static void uploadSlice(ScanTerrainCopy st, int slice, int rowCount) {
		// Offset in ints: each row is 2048 texels of 4 ints, so slice 64 starts at int 524,288.
		int incidenceOffset = slice * GRID_WIDTH * 4;
		// Remaining ints, capped by the batch size and never negative; with 1000 items (12,000
		// ints) and rowCount 2 this is min(16,384, 12,000) = 12,000.
		int incidenceCount = Math.max(0,
				Math.min(rowCount * GRID_WIDTH * 4,
						itemCount * 12 - incidenceOffset));
		IntBuffer indexData = indexBuffer;
		indexData.clear();
		if (incidenceCount > 0) {
			indexData.put(st.faceData, incidenceOffset, incidenceCount);
		}
		// The staging buffer is reused across batches, so the tail is zeroed explicitly; in the
		// example above 4,384 zeros follow the data.
		while (indexData.position() < rowCount * GRID_WIDTH * 4) {
			indexData.put(0);
		}
		// Sets the limit to what was written, exactly rowCount full rows.
		indexData.flip();

		glBindTexture(GL_TEXTURE_2D, texA);
		glTexSubImage2D(GL_TEXTURE_2D, 0, 0, slice, GRID_WIDTH, rowCount,
				GL_RGBA_INTEGER, GL_UNSIGNED_INT, indexData);
	}

	/**
	 * Clears all GL handle fields and deletes the objects on the render
	 * thread.
	 */
	private static void releaseResources(boolean deleteProgram) {
		// Handles are copied into locals and the fields cleared at once, so the deferred task
		// deletes these objects even if new ones are created before it runs.
		int[] textures = {texA, texB, texC};
		int[] samplers = {samplerMip, samplerLinear};
		int deleteVao = vao;
		// 0 means the program is left alone.
		int local = deleteProgram ? program : 0;
		MeshTarget deletedMesh = mesh;
		texA = texB = texC = 0;
		samplerMip = samplerLinear = 0;
		vao = 0;
		mesh = null;
		if (deleteProgram) {
			program = 0;
		}
		Runnable deleteTask = () -> {
			for (int id : textures) {
				if (id != 0) {
					glDeleteTextures(id);
				}
			}
			for (int sampler : samplers) {
				if (sampler != 0) {
					glDeleteSamplers(sampler);
				}
			}
			if (deleteVao != 0) {
				glDeleteVertexArrays(deleteVao);
			}
			if (local != 0) {
				glDeleteProgram(local);
			}
			if (deletedMesh != null) {
				deletedMesh.close();
			}
		};
		// Deletes immediately on the render thread, otherwise queues the task on the client's
		// executor.
		if (RenderSystem.isOnRenderThread()) {
			deleteTask.run();
		} else {
			Minecraft.getInstance().execute(deleteTask);
		}
	}

	// -----------------------------------------------------------------
	// Shader program
	// -----------------------------------------------------------------

	/**
	 * Lazily links the shader program and creates the VAO and samplers.
	 * Returns false once a failure has been latched.
	 */
	private static boolean initGl() {
		if (failed) {
			return false;
		}
		// After stop the program remains but the VAO is 0, so only the VAO and samplers are
		// recreated below.
		if (program != 0 && vao != 0) {
			return true;
		}
		long started = System.nanoTime();
		MeshTarget.Guard guard = MeshTarget.Guard.capture();
		try {
			if (program == 0) {
				program = linkProgram();
				// Uniform names come from cells 13 to 16.
				uProjection = glGetUniformLocation(program, stringConstant12());
				uOrigin = glGetUniformLocation(program, stringConstant13());
				uFade = glGetUniformLocation(program, stringConstant14());
				uSize = glGetUniformLocation(program, stringConstant15());

				// glUniform1i changes the program in use, so the program is made current before
				// the sampler units are assigned.
				glUseProgram(program);
				glUniform1i(glGetUniformLocation(program, stringConstant16()), TEXTURE_UNIT_0);
				glUniform1i(glGetUniformLocation(program, stringConstant17()), TEXTURE_UNIT_1);
				glUniform1i(glGetUniformLocation(program, stringConstant18()), TEXTURE_UNIT_2);
				glUniform1i(glGetUniformLocation(program, stringConstant19()), TEXTURE_UNIT_3);
				glUniform1i(glGetUniformLocation(program, stringConstant20()), TEXTURE_UNIT_4);

				// Logs the link time, the nanosecond difference divided by the long from cell 24.
				MrityuDemo.LOGGER.info(stringConstant21(),
						new Object[] {stringConstant22(),
								(System.nanoTime() - started) / longConstant23()});
			}
			vao = glGenVertexArrays();
			samplerMip = createSampler(GL_LINEAR_MIPMAP_LINEAR, GL_LINEAR);
			samplerLinear = createSampler(GL_LINEAR, GL_LINEAR);
			return true;
		} catch (Exception ex) {
			// Latched so a failing shader is not retried every frame.
			fail(ex instanceof RuntimeException re ? re : new IllegalStateException(ex.getMessage(), ex));
			return false;
		} finally {
			guard.restore();
		}
	}

	/**
	 * The mipmapped sampler uses trilinear minification for the block atlas; both clamp to the
	 * edge.
	 */
	private static int createSampler(int minFilter, int magFilter) {
		int id = GL33.glGenSamplers();
		GL33.glSamplerParameteri(id, GL_TEXTURE_MIN_FILTER, minFilter);
		GL33.glSamplerParameteri(id, GL_TEXTURE_MAG_FILTER, magFilter);
		GL33.glSamplerParameteri(id, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
		GL33.glSamplerParameteri(id, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
		return id;
	}

	private static int linkProgram() throws IOException {
		// Ids start at 0 so finally deletes only objects that were created.
		int vertexId = 0;
		int fragmentId = 0;
		int programId = 0;
		try {
			vertexId = compileShader(GL_VERTEX_SHADER,
					readShaderSource(stringConstant24()),
					stringConstant25());
			fragmentId = compileShader(GL_FRAGMENT_SHADER,
					readShaderSource(stringConstant26()),
					stringConstant27());

			programId = glCreateProgram();
			glAttachShader(programId, vertexId);
			glAttachShader(programId, fragmentId);
			// Bind the two fragment outputs to draw buffers 0 and 1.
			glBindFragDataLocation(programId, 0, stringConstant28());
			glBindFragDataLocation(programId, 1, stringConstant29());
			glLinkProgram(programId);
			boolean ok = glGetProgrami(programId, GL_LINK_STATUS) != 0;
			// The log is read before detaching; the shaders are then detached and deleted in
			// finally, leaving the linked program alone.
			String log = glGetProgramInfoLog(programId, 32768);
			glDetachShader(programId, vertexId);
			glDetachShader(programId, fragmentId);
			if (!ok) {
				throw new IllegalStateException(stringConstant30() + log);
			}
			int linkedProgram = programId;
			// Zeroing programId gives ownership to the caller so finally does not delete it; on a
			// link failure it is still set and finally deletes it.
			programId = 0;
			return linkedProgram;
		} finally {
			if (vertexId != 0) {
				glDeleteShader(vertexId);
			}
			if (fragmentId != 0) {
				glDeleteShader(fragmentId);
			}
			if (programId != 0) {
				glDeleteProgram(programId);
			}
		}
	}

	private static String readShaderSource(String file) throws IOException {
		// Namespace from cell 32, path from cell 33 followed by the file name.
		ResourceLocation location = ResourceLocation.fromNamespaceAndPath(
				stringConstant31(), stringConstant32() + file);
		try (InputStream input = Minecraft.getInstance().getResourceManager()
				.getResource(location)
				.orElseThrow(() -> new IOException(stringConstant33() + location))
				.open()) {
			return new String(input.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static int compileShader(int type, String source, String file) {
		int id = glCreateShader(type);
		glShaderSource(id, source);
		glCompileShader(id);
		// On failure this shader is deleted here; the caller's id variable is still 0, so its
		// finally does not delete it again.
		if (glGetShaderi(id, GL_COMPILE_STATUS) == 0) {
			String log = glGetShaderInfoLog(id, 32768);
			glDeleteShader(id);
			throw new IllegalStateException(file + stringConstant34() + log);
		}
		return id;
	}

	/**
	 * Latches the failure and reports it once.
	 */
	private static void fail(RuntimeException ex) {
		// Only the first failure is logged and reported.
		if (failed) {
			return;
		}
		failed = true;
		MrityuDemo.LOGGER.error(stringConstant35(), new Object[] {String.valueOf(ex)});
		// Reported with the texts from cells 37 and 38 and the exception's message.
		EffectProblems.report(stringConstant36(),
				stringConstant37(), String.valueOf(ex.getMessage()));
	}

	/**
	 * Hermite curve 3t² - 2t³ on t clamped to [0, 1]: t = 0.5 gives 0.5, t = 0.25 gives 0.15625.
	 */
	private static float smoothstep(float t) {
		float clamped = Mth.clamp(t, 0.0f, 1.0f);
		return clamped * clamped * (3.0f - 2.0f * clamped);
	}

	// -----------------------------------------------------------------
	// Encoded constants
	// -----------------------------------------------------------------

	/** Decodes a constant; the key depends on the calling class name and {@code name}. */
	private static Object rS(MethodHandles.Lookup lookup, String name, Class type, String encoded) {
		// The seed mixes the hash of the lookup class name and of name as (hash × 31 + nameHash)
		// XOR a constant; int arithmetic wraps.
		int key = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x4901eb05;
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			// Each character is advanced one linear congruential step and XORed with the key's top
			// 16 bits; assigning to char keeps the low 16.
			key = key * 1103515245 + 12345;
			chars[index] ^= key >>> 16;
		}
		if (type == long.class) {
			// A long is built from the first four characters, 16 bits each, highest first; an int
			// uses two characters, and anything else becomes an interned String.
			return (long) chars[0] << 48 | (long) chars[1] << 32 | (long) chars[2] << 16 | chars[3];
		}
		if (type == int.class) {
			return chars[0] << 16 | chars[1];
		}
		return new String(chars).intern();
	}

	private static String stringConstant0() {
		// Every accessor follows this pattern: read its cell, on a miss resolve through
		// Linkage.constant with the rS handle, and store the value or error with keep, so later
		// calls rethrow the same cached error.
		Linkage linked = Linkage.cells.get(0);
		if (linked == null) {
			try {
				linked = Linkage.keep(0,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(0, null, error);
			}
		}
		return (String) linked.get();
	}

	private static MethodHandle decryptHandle() {
		Linkage linked = Linkage.cells.get(1);
		if (linked == null) {
			try {
				// findStatic resolves against the rS signature; reflective failures are turned
				// into LinkageErrors by Linkage.failure and cached like any other error.
				linked = Linkage.keep(1, MethodHandles.lookup().findStatic(IllIl.class, "", decryptType()), null);
			} catch (ReflectiveOperationException error) {
				linked = Linkage.keep(1, null, Linkage.failure(error));
			} catch (LinkageError error) {
				linked = Linkage.keep(1, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType decryptType() {
		// Matches rS's parameter list in order, with Object as the return type.
		Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
		return MethodType.methodType(Object.class, parameters);
	}

	private static long longConstant1() {
		// Cell 2 holds a long; the cast unboxes it for logFinishedAtOnce.
		Linkage linked = Linkage.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage.keep(2,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(2, null, error);
			}
		}
		return (long) linked.get();
	}

	private static String stringConstant2() {
		// Cell 3 names the post pass built in collectPostPasses.
		Linkage linked = Linkage.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage.keep(3,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(3, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant3() {
		// Cells 4 and 5 name the colour and distance texture uniforms of the post pass.
		Linkage linked = Linkage.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage.keep(4,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(4, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant4() {
		Linkage linked = Linkage.cells.get(5);
		if (linked == null) {
			try {
				linked = Linkage.keep(5,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(5, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant5() {
		// Cells 6 to 9 name the four vec4 uniforms filled in the post pass lambda.
		Linkage linked = Linkage.cells.get(6);
		if (linked == null) {
			try {
				linked = Linkage.keep(6,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(6, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant6() {
		Linkage linked = Linkage.cells.get(7);
		if (linked == null) {
			try {
				linked = Linkage.keep(7,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(7, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant7() {
		Linkage linked = Linkage.cells.get(8);
		if (linked == null) {
			try {
				linked = Linkage.keep(8,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(8, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant8() {
		Linkage linked = Linkage.cells.get(9);
		if (linked == null) {
			try {
				linked = Linkage.keep(9,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(9, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant9() {
		Linkage linked = Linkage.cells.get(10);
		if (linked == null) {
			try {
				linked = Linkage.keep(10,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(10, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant10() {
		// Cells 11 and 12 form the message of the texture size exception in allocate, around the
		// item count.
		Linkage linked = Linkage.cells.get(11);
		if (linked == null) {
			try {
				linked = Linkage.keep(11,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(11, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant11() {
		Linkage linked = Linkage.cells.get(12);
		if (linked == null) {
			try {
				linked = Linkage.keep(12,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(12, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant12() {
		Linkage linked = Linkage.cells.get(13);
		if (linked == null) {
			try {
				linked = Linkage.keep(13,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(13, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant13() {
		Linkage linked = Linkage.cells.get(14);
		if (linked == null) {
			try {
				linked = Linkage.keep(14,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(14, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant14() {
		Linkage linked = Linkage.cells.get(15);
		if (linked == null) {
			try {
				linked = Linkage.keep(15,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(15, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant15() {
		Linkage linked = Linkage.cells.get(16);
		if (linked == null) {
			try {
				linked = Linkage.keep(16,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(16, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant16() {
		// Cells 17 to 21 name the five sampler uniforms assigned to units 0 to 4 in initGl.
		Linkage linked = Linkage.cells.get(17);
		if (linked == null) {
			try {
				linked = Linkage.keep(17,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(17, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant17() {
		Linkage linked = Linkage.cells.get(18);
		if (linked == null) {
			try {
				linked = Linkage.keep(18,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(18, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant18() {
		Linkage linked = Linkage.cells.get(19);
		if (linked == null) {
			try {
				linked = Linkage.keep(19,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(19, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant19() {
		Linkage linked = Linkage.cells.get(20);
		if (linked == null) {
			try {
				linked = Linkage.keep(20,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(20, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant20() {
		Linkage linked = Linkage.cells.get(21);
		if (linked == null) {
			try {
				linked = Linkage.keep(21,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(21, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant21() {
		// Cells 22 and 23 are the format and first argument of the link time log line.
		Linkage linked = Linkage.cells.get(22);
		if (linked == null) {
			try {
				linked = Linkage.keep(22,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(22, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant22() {
		Linkage linked = Linkage.cells.get(23);
		if (linked == null) {
			try {
				linked = Linkage.keep(23,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(23, null, error);
			}
		}
		return (String) linked.get();
	}

	private static long longConstant23() {
		// Cell 24 is the long divisor of the elapsed link time.
		Linkage linked = Linkage.cells.get(24);
		if (linked == null) {
			try {
				linked = Linkage.keep(24,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(24, null, error);
			}
		}
		return (long) linked.get();
	}

	private static String stringConstant24() {
		// Cells 25 and 27 are shader file names passed to readShaderSource; 26 and 28 label the
		// shaders in compile errors.
		Linkage linked = Linkage.cells.get(25);
		if (linked == null) {
			try {
				linked = Linkage.keep(25,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(25, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant25() {
		Linkage linked = Linkage.cells.get(26);
		if (linked == null) {
			try {
				linked = Linkage.keep(26,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(26, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant26() {
		Linkage linked = Linkage.cells.get(27);
		if (linked == null) {
			try {
				linked = Linkage.keep(27,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(27, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant27() {
		Linkage linked = Linkage.cells.get(28);
		if (linked == null) {
			try {
				linked = Linkage.keep(28,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(28, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant28() {
		// Cells 29 and 30 name the fragment outputs bound to draw buffers 0 and 1.
		Linkage linked = Linkage.cells.get(29);
		if (linked == null) {
			try {
				linked = Linkage.keep(29,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(29, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant29() {
		Linkage linked = Linkage.cells.get(30);
		if (linked == null) {
			try {
				linked = Linkage.keep(30,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(30, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant30() {
		// Cell 31 prefixes the link log in the link failure exception.
		Linkage linked = Linkage.cells.get(31);
		if (linked == null) {
			try {
				linked = Linkage.keep(31,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(31, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant31() {
		Linkage linked = Linkage.cells.get(32);
		if (linked == null) {
			try {
				linked = Linkage.keep(32,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(32, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant32() {
		Linkage linked = Linkage.cells.get(33);
		if (linked == null) {
			try {
				linked = Linkage.keep(33,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(33, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant33() {
		// Cell 35 prefixes the resource location when a shader file is missing.
		Linkage linked = Linkage.cells.get(34);
		if (linked == null) {
			try {
				linked = Linkage.keep(34,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(34, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant34() {
		// Cell 36 sits between the file label and the compile log.
		Linkage linked = Linkage.cells.get(35);
		if (linked == null) {
			try {
				linked = Linkage.keep(35,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(35, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant35() {
		// Cells 37 to 39 are the log format and the two report texts used by fail.
		Linkage linked = Linkage.cells.get(36);
		if (linked == null) {
			try {
				linked = Linkage.keep(36,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(36, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant36() {
		Linkage linked = Linkage.cells.get(37);
		if (linked == null) {
			try {
				linked = Linkage.keep(37,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(37, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringConstant37() {
		Linkage linked = Linkage.cells.get(38);
		if (linked == null) {
			try {
				linked = Linkage.keep(38,
						Linkage.constant(decryptHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(38, null, error);
			}
		}
		return (String) linked.get();
	}

	/** Caches each decoded constant, or the error raised while decoding it. */
	private static final class Linkage {
		/**
		 * One cell per accessor, indices 0 to 38.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(39);
		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * compareAndSet stores only into an empty cell, so when threads race the first entry wins
		 * and every caller gets that same stored entry.
		 */
		static Linkage keep(int cell, Object value, LinkageError error) {
			cells.compareAndSet(cell, null, new Linkage(value, error));
			return cells.get(cell);
		}

		/**
		 * A cached error is rethrown on every call, so a constant that failed once keeps failing
		 * the same way.
		 */
		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		static Object site(MethodHandle bootstrap, Object... arguments) {
			try {
				Object made = bootstrap.invokeWithArguments(arguments);
				if (!(made instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
					throw new WrongMethodTypeException();
				}
				return made;
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		static Object constant(MethodHandle bootstrap, Object... arguments) {
			try {
				// The handle must take a Lookup first and at least two parameters; the identity
				// handle for arguments[2] converts the Object result to that type, unboxing a Long
				// for long.class.
				if (bootstrap.type().parameterCount() < 2
						|| bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		/**
		 * Maps a reflective exception to the matching LinkageError subtype, keeping an existing
		 * LinkageError cause as is and otherwise attaching the underlying cause.
		 */
		static LinkageError failure(ReflectiveOperationException thrown) {
			if (thrown.getCause() instanceof LinkageError) {
				return (LinkageError) thrown.getCause();
			}
			LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
			if (thrown instanceof IllegalAccessException) {
				error = new IllegalAccessError(thrown.getMessage());
			}
			if (thrown instanceof NoSuchMethodException) {
				error = new NoSuchMethodError(thrown.getMessage());
			}
			if (thrown instanceof NoSuchFieldException) {
				error = new NoSuchFieldError(thrown.getMessage());
			}
			error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
			return error;
		}

		static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}

}
