/*
 * Builds a per-frame light effect on the GPU. The registered post passes are added together into a
 * half-resolution target, and deferred passes and instanced clouds go into a ping target that is
 * created on first use. drawLightPipeline then derives a blur pyramid, beam and glow-spot images
 * and two small lookup tables from those targets, and finalPass packs them, with the sky factor
 * and the projected light-source rectangle, into one composite PostPass. buildPass is the entry
 * point and runs on the render thread; a source offered through setSource before it is used for
 * that frame only, because computeScreenRect reads and resets it. All targets, samplers, caches
 * and scratch objects are static, sized by ensureTargets from the main target and a pixel budget,
 * and rebuilt only when that size changes; string and long constants come from the textN methods,
 * which resolve them once and cache the outcome in Linkage cells.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;
import cyou.rimuru.rimulib.mc1211.client.render.FxTextures;
import cyou.rimuru.rimulib.mc1211.client.render.PostFxRenderer;
import cyou.rimuru.rimulib.mc1211.client.render.PostPass;
import cyou.rimuru.rimulib.mc1211.client.render.ShaderProgram;
import cyou.rimuru.rimulib.mc1211.client.render.Uniforms;

import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL21;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL33;

/**
 * Renders the volumetric light chain into its own offscreen targets and builds the final composite pass.
 */
public final class IIl1I {
	/**
	 * Caps the working resolution: buildPass scales both sides by sqrt(PIXEL_BUDGET / pixels) when
	 * the main target is larger. At 3840x2160 (8,294,400 pixels) the ratio is about 0.527, which
	 * gives roughly 2022x1137, just under the budget; at 1920x1080 the ratio clamps to 1.
	 */
	private static final double PIXEL_BUDGET = 2_300_000.0;
	/**
	 * Glow and beam targets are this fraction of the working size on each side, rounded, so a
	 * 2022x1137 working size gives 506x284.
	 */
	private static final float SAMPLE_SCALE = 0.25F;
	/**
	 * Sizes the half-resolution volume target and maps clip-space coordinates from [-1,1] to [0,1]
	 * in computeScreenRect.
	 */
	private static final float HALF = 0.5F;
	/**
	 * drawLightPipeline divides the glow target height by this to get the unit that beam and spot
	 * radii are multiplied by, so the radii scale with resolution.
	 */
	private static final float FULL_TURN = 360.0F;
	/**
	 * Size of the table that the contrast shader writes; the same pair goes to the grade shader as
	 * an integer uniform so it can address every texel.
	 */
	private static final int TABLE_WIDTH = 32;
	private static final int TABLE_HEIGHT = 18;
	/**
	 * Program names that isSupported accepts outright. Set.of rejects duplicate elements, so two
	 * equal constants here would make class initialisation fail.
	 */
	private static final Set<String> KNOWN_PROGRAMS = Set.of(
			text0(), text1(), text2(), text3(), text4(), text5(), text6(), text7(), text8(), text9(), text10());
	/**
	 * Read once when the class loads. When true, timestamp queries are issued and the results
	 * logged; otherwise timestamp returns at once and no timings are collected.
	 */
	private static final boolean PROFILING = System.getenv(text11()) != null;
	/**
	 * runPass uploads SKY_HEIGHT minus the anchor's y, so a player at y = 80 gives the shader -15.
	 */
	private static final double SKY_HEIGHT = 65.0;
	/**
	 * Indexed by pyramid level 1 to 7 in drawLightPipeline, and slot 0 is never read. Each weight
	 * scales that level's tint before it is set as the upsample shader's colour.
	 */
	private static final float[] BLUR_WEIGHTS = {0, 0.30F, 0.24F, 0.17F, 0.12F, 0.08F, 0.05F, 0.04F};
	/**
	 * Four chained beam passes, each row holding the spot count, spot radius, tap radius and
	 * intensity scale given to drawSpot; both radii are multiplied by the per-resolution turn
	 * unit. The spot radius grows sevenfold per pass (1, 7, 49, 343), and only the last pass has a
	 * non-zero intensity scale.
	 */
	private static final float[][] BEAM_PARAMS = {
			{0, 1, 220, 0.000F}, {0, 7, 220, 0}, {0, 49, 220, 0}, {0, 343, 220, 0.030F}
	};
	/**
	 * One row per glow spot added into glowEnd, holding the spot count and the tap radius in turn
	 * units; each row drives three drawSpot calls.
	 */
	private static final float[][] GLOW_SPOTS = {{20, 68}, {80, 80}, {140, 68}};
	/**
	 * Six vec4 entries uploaded as one array to the copy shader, with TONE_A.length / 4 = 6 sent
	 * as the count. TONE_B must keep the same length so the two arrays line up entry for entry.
	 */
	private static final float[] TONE_A = {
			-0.32F, 0.030F, 0.36F, 1.000F,
			-0.70F, 0.070F, 0.11F, 0.800F,
			-1.15F, 0.048F, 0.16F, 1.000F,
			0.48F, 0.022F, 0.22F, 1.000F,
			-1.75F, 0.110F, 0.035F, 0.600F,
			1.38F, 0.040F, 0.11F, 1.000F
	};
	private static final float[] TONE_B = {
			1, 0.78F, 0.38F, 0.000F,
			0.45F, 0.78F, 1, 0.000F,
			0.75F, 0.55F, 1, 0.000F,
			0.75F, 1, 0.62F, 0.000F,
			0.80F, 0.85F, 1, 0.000F,
			1, 0.62F, 0.72F, 0.000F
	};

	/**
	 * Compiled programs by name. loadProgram adds an entry on the first successful compile, and no
	 * entry is removed in this class.
	 */
	private static final Map<String, ShaderProgram> PROGRAMS = new HashMap<>();
	/**
	 * Names whose compile failed. loadProgram returns null for them without trying again, so a
	 * broken shader costs one error log rather than one per frame.
	 */
	private static final Set<String> FAILED_PROGRAMS = new HashSet<>();
	/**
	 * Result of hasPackFlag per program name, negative results included. Nothing in this class
	 * clears it, so a name's answer is fixed after its first check.
	 */
	private static final Map<String, Boolean> PACK_CHECKS = new HashMap<>();
	/**
	 * Index 0 is never allocated. Levels 1 to 7 are created by ensureTargets, each half the size
	 * of the level before it.
	 */
	private static final Target[] downChain = new Target[8];
	/**
	 * Upsample results for levels 1 to 6, with index 0 never allocated; upChain[1] ends up holding
	 * the combined pyramid that the composite samples.
	 */
	private static final Target[] upChain = new Target[7];
	/**
	 * computeScreenRect fills this with the projected centre x and centre y (both in [0,1] of the
	 * viewport), then the width and height. All four stay zero when no source was offered or the
	 * source lies behind the camera.
	 */
	private static final float[] screenRect = new float[4];
	/**
	 * Upper bound on the projected height; when it is exceeded, the width is scaled by the same
	 * factor so the rectangle keeps its aspect.
	 */
	private static final float MAX_SPREAD = 3.0F;
	/**
	 * Scratch projection-times-view matrix and clip-space vector that computeScreenRect reuses
	 * each frame, which avoids allocation but ties the method to one thread at a time.
	 */
	private static final Matrix4f scratchMatrix = new Matrix4f();
	private static final Vector4f scratchVector = new Vector4f();
	/**
	 * The single uniform sink handed to every pass's setup; runPass repoints its program and
	 * resets its texture counter before each use.
	 */
	private static final IIII UNIFORMS = new IIII();
	/**
	 * setMatrix refills MATRIX_BUFFER for each upload. CLEAR_BUFFER is never written, so its four
	 * floats keep the zero content of a new direct buffer and every clear writes transparent
	 * black.
	 */
	private static final FloatBuffer MATRIX_BUFFER = BufferUtils.createFloatBuffer(16);
	private static final FloatBuffer CLEAR_BUFFER = BufferUtils.createFloatBuffer(4);

	/**
	 * The registered passes accumulate here at half the working size, and the whole light pipeline
	 * reads from it; ensureTargets treats null here as meaning the targets are not built.
	 */
	private static Target halfTarget;
	private static Target halfMip;
	private static Target quarterMip;
	private static Target eighthMip;
	private static Target glowStart;
	private static Target glowA;
	private static Target glowB;
	private static Target glowC;
	private static Target glowEnd;
	private static Target halfScratch;
	/**
	 * lookupTable is the fixed 32x18 RGBA32F table written by the contrast shader, and tinyTable
	 * is the 2x1 table that the grade shader derives from it.
	 */
	private static Target lookupTable;
	private static Target tinyTable;
	/**
	 * Created at the full working size on first use, for deferred passes and clouds. pingCleared
	 * records that it was cleared this frame and so holds content; finalPass reads the flag to
	 * choose between this target and halfTarget.
	 */
	private static Target pingTarget;
	private static boolean pingCleared;
	/**
	 * Intermediate target for the first instanced cloud pass, created on first use with nearest
	 * filtering.
	 */
	private static Target tempTarget;

	/**
	 * Vertex array bound for every 3-vertex full-screen draw; nothing is attached to it in this
	 * class.
	 */
	private static int vao;
	/**
	 * ensureTargets creates both samplers together, so linearSampler being 0 means neither exists
	 * yet.
	 */
	private static int linearSampler;
	private static int nearestSampler;
	/**
	 * The budgeted working size that ensureTargets last built for; the targets are rebuilt when
	 * buildPass asks for a different size.
	 */
	private static int fboWidth;
	private static int fboHeight;
	/**
	 * 1x1 framebuffer and texture used only by probe, created on the first probe and kept
	 * afterwards.
	 */
	private static int fboId;
	private static int fboTexture;

	/**
	 * Computed once near the start of buildPass. tint, bindTarget, runPass and the cloud passes
	 * read it for the rest of the frame.
	 */
	private static float skyFactor;
	/**
	 * The light source offered through setSource this frame: sourceMin holds the radius and
	 * sourceMax the intensity. computeScreenRect reads both and then sets them to zero, so a
	 * source lasts one frame.
	 */
	private static double sourceX;
	private static double sourceY;
	private static double sourceZ;
	private static float sourceMax;
	private static float sourceMin;

	/** Decodes a stored constant; the key mixes in the lookup class name and the constant's name. */
	private static Object amu(MethodHandles.Lookup lookup, String name, Class<?> type, String data) {
		// The key starts from the lookup class name's hash times 31 plus the name's hash, and that
		// sum is XORed with a fixed value, because + binds tighter than ^. Different classes or
		// names therefore give different key streams for the same data.
		int key = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x6d591a4;
		final char[] chars = data.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			// Each character is XORed with the top 16 bits of a linear congruential step. The
			// compound assignment keeps only the low 16 bits, so each result is still a char.
			key = key * 1103515245 + 12345;
			chars[index] ^= key >>> 16;
		}
		// A long is packed from the first four characters, most significant first, and an int from
		// the first two; shorter data would throw ArrayIndexOutOfBoundsException.
		if (type == long.class) {
			return (long) chars[0] << 48 | (long) chars[1] << 32 | (long) chars[2] << 16 | chars[3];
		}
		if (type == int.class) {
			return chars[0] << 16 | chars[1];
		}
		// Any other requested type gets the whole character array back as an interned string, so
		// equal results share one instance.
		return new String(chars).intern();
	}

	/**
	 * Returns the constant kept in cell 0. The first call resolves it through handle0 with this
	 * class's lookup and stores either the value or the LinkageError raised. Later calls reuse the
	 * cell, so a failure is rethrown on every call rather than retried.
	 */
	private static final String text0() {
		Linkage linked;
		// The cell is read first so the bootstrap runs only once. If two threads race, keep lets
		// only the first stored result stand, and both threads return it.
		if ((linked = Linkage.cells.get(0)) == null) try {
			linked = Linkage.keep(0, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(0, null, ex);
		}
		return (String) linked.get();
	}

	/**
	 * Resolves the static method of this class with the type0 signature, which every textN below
	 * uses as its bootstrap, and caches it in cell 1. A reflective failure is turned into the
	 * matching LinkageError by Linkage.failure and cached as well.
	 */
	private static final MethodHandle handle0() {
		Linkage linked;
		if ((linked = Linkage.cells.get(1)) == null) try {
			final MethodHandle bootstrap = MethodHandles.lookup().findStatic(IIl1I.class, "", type0());
			linked = Linkage.keep(1, bootstrap, null);
		} catch (ReflectiveOperationException ex) {
			linked = Linkage.keep(1, null, Linkage.failure(ex));
		} catch (LinkageError ex) {
			linked = Linkage.keep(1, null, ex);
		}
		return (MethodHandle) linked.get();
	}
	/**
	 * The bootstrap signature takes a lookup, a name, the requested type and the stored data and
	 * returns Object, matching amu's parameter list.
	 */
	private static final MethodType type0() {
		final Class<?>[] parameters = new Class<?>[] {MethodHandles.Lookup.class,String.class,Class.class,String.class};
		return MethodType.methodType(Object.class, parameters);
	}

	/**
	 * Same pattern as text0, using cell 2. From here on each textN uses cell N + 1, and the
	 * numbers must stay unique and below 114, the fixed size of Linkage.cells.
	 */
	private static final String text1() {
		Linkage linked;
		if ((linked = Linkage.cells.get(2)) == null) try {
			linked = Linkage.keep(2, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(2, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text2() {
		Linkage linked;
		if ((linked = Linkage.cells.get(3)) == null) try {
			linked = Linkage.keep(3, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(3, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text3() {
		Linkage linked;
		if ((linked = Linkage.cells.get(4)) == null) try {
			linked = Linkage.keep(4, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(4, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text4() {
		Linkage linked;
		if ((linked = Linkage.cells.get(5)) == null) try {
			linked = Linkage.keep(5, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(5, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text5() {
		Linkage linked;
		if ((linked = Linkage.cells.get(6)) == null) try {
			linked = Linkage.keep(6, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(6, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text6() {
		Linkage linked;
		if ((linked = Linkage.cells.get(7)) == null) try {
			linked = Linkage.keep(7, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(7, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text7() {
		Linkage linked;
		if ((linked = Linkage.cells.get(8)) == null) try {
			linked = Linkage.keep(8, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(8, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text8() {
		Linkage linked;
		if ((linked = Linkage.cells.get(9)) == null) try {
			linked = Linkage.keep(9, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(9, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text9() {
		Linkage linked;
		if ((linked = Linkage.cells.get(10)) == null) try {
			linked = Linkage.keep(10, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(10, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text10() {
		Linkage linked;
		if ((linked = Linkage.cells.get(11)) == null) try {
			linked = Linkage.keep(11, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(11, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text11() {
		Linkage linked;
		if ((linked = Linkage.cells.get(12)) == null) try {
			linked = Linkage.keep(12, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(12, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text12() {
		Linkage linked;
		if ((linked = Linkage.cells.get(13)) == null) try {
			linked = Linkage.keep(13, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(13, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text13() {
		Linkage linked;
		if ((linked = Linkage.cells.get(14)) == null) try {
			linked = Linkage.keep(14, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(14, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text14() {
		Linkage linked;
		if ((linked = Linkage.cells.get(15)) == null) try {
			linked = Linkage.keep(15, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(15, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text15() {
		Linkage linked;
		if ((linked = Linkage.cells.get(16)) == null) try {
			linked = Linkage.keep(16, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(16, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text16() {
		Linkage linked;
		if ((linked = Linkage.cells.get(17)) == null) try {
			linked = Linkage.keep(17, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(17, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text17() {
		Linkage linked;
		if ((linked = Linkage.cells.get(18)) == null) try {
			linked = Linkage.keep(18, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(18, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text18() {
		Linkage linked;
		if ((linked = Linkage.cells.get(19)) == null) try {
			linked = Linkage.keep(19, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(19, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text19() {
		Linkage linked;
		if ((linked = Linkage.cells.get(20)) == null) try {
			linked = Linkage.keep(20, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(20, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text20() {
		Linkage linked;
		if ((linked = Linkage.cells.get(21)) == null) try {
			linked = Linkage.keep(21, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(21, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text21() {
		Linkage linked;
		if ((linked = Linkage.cells.get(22)) == null) try {
			linked = Linkage.keep(22, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(22, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text22() {
		Linkage linked;
		if ((linked = Linkage.cells.get(23)) == null) try {
			linked = Linkage.keep(23, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(23, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text23() {
		Linkage linked;
		if ((linked = Linkage.cells.get(24)) == null) try {
			linked = Linkage.keep(24, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(24, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text24() {
		Linkage linked;
		if ((linked = Linkage.cells.get(25)) == null) try {
			linked = Linkage.keep(25, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(25, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text25() {
		Linkage linked;
		if ((linked = Linkage.cells.get(26)) == null) try {
			linked = Linkage.keep(26, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(26, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text26() {
		Linkage linked;
		if ((linked = Linkage.cells.get(27)) == null) try {
			linked = Linkage.keep(27, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(27, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text27() {
		Linkage linked;
		if ((linked = Linkage.cells.get(28)) == null) try {
			linked = Linkage.keep(28, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(28, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text28() {
		Linkage linked;
		if ((linked = Linkage.cells.get(29)) == null) try {
			linked = Linkage.keep(29, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(29, null, ex);
		}
		return (String) linked.get();
	}

	/**
	 * Unlike its neighbours this constant is requested as long.class, so the bootstrap packs four
	 * characters into a long and the cached value is unboxed on return. loadProgram divides
	 * elapsed nanoseconds by it.
	 */
	private static final long text29() {
		Linkage linked;
		if ((linked = Linkage.cells.get(30)) == null) try {
			linked = Linkage.keep(30, Linkage.constant(handle0(), MethodHandles.lookup(), "", long.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(30, null, ex);
		}
		return (long) linked.get();
	}

	private static final String text30() {
		Linkage linked;
		if ((linked = Linkage.cells.get(31)) == null) try {
			linked = Linkage.keep(31, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(31, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text31() {
		Linkage linked;
		if ((linked = Linkage.cells.get(32)) == null) try {
			linked = Linkage.keep(32, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(32, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text32() {
		Linkage linked;
		if ((linked = Linkage.cells.get(33)) == null) try {
			linked = Linkage.keep(33, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(33, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text33() {
		Linkage linked;
		if ((linked = Linkage.cells.get(34)) == null) try {
			linked = Linkage.keep(34, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(34, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text34() {
		Linkage linked;
		if ((linked = Linkage.cells.get(35)) == null) try {
			linked = Linkage.keep(35, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(35, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text35() {
		Linkage linked;
		if ((linked = Linkage.cells.get(36)) == null) try {
			linked = Linkage.keep(36, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(36, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text36() {
		Linkage linked;
		if ((linked = Linkage.cells.get(37)) == null) try {
			linked = Linkage.keep(37, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(37, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text37() {
		Linkage linked;
		if ((linked = Linkage.cells.get(38)) == null) try {
			linked = Linkage.keep(38, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(38, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text38() {
		Linkage linked;
		if ((linked = Linkage.cells.get(39)) == null) try {
			linked = Linkage.keep(39, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(39, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text39() {
		Linkage linked;
		if ((linked = Linkage.cells.get(40)) == null) try {
			linked = Linkage.keep(40, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(40, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text40() {
		Linkage linked;
		if ((linked = Linkage.cells.get(41)) == null) try {
			linked = Linkage.keep(41, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(41, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text41() {
		Linkage linked;
		if ((linked = Linkage.cells.get(42)) == null) try {
			linked = Linkage.keep(42, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(42, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text42() {
		Linkage linked;
		if ((linked = Linkage.cells.get(43)) == null) try {
			linked = Linkage.keep(43, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(43, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text43() {
		Linkage linked;
		if ((linked = Linkage.cells.get(44)) == null) try {
			linked = Linkage.keep(44, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(44, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text44() {
		Linkage linked;
		if ((linked = Linkage.cells.get(45)) == null) try {
			linked = Linkage.keep(45, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(45, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text45() {
		Linkage linked;
		if ((linked = Linkage.cells.get(46)) == null) try {
			linked = Linkage.keep(46, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(46, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text46() {
		Linkage linked;
		if ((linked = Linkage.cells.get(47)) == null) try {
			linked = Linkage.keep(47, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(47, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text47() {
		Linkage linked;
		if ((linked = Linkage.cells.get(48)) == null) try {
			linked = Linkage.keep(48, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(48, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text48() {
		Linkage linked;
		if ((linked = Linkage.cells.get(49)) == null) try {
			linked = Linkage.keep(49, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(49, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text49() {
		Linkage linked;
		if ((linked = Linkage.cells.get(50)) == null) try {
			linked = Linkage.keep(50, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(50, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text50() {
		Linkage linked;
		if ((linked = Linkage.cells.get(51)) == null) try {
			linked = Linkage.keep(51, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(51, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text51() {
		Linkage linked;
		if ((linked = Linkage.cells.get(52)) == null) try {
			linked = Linkage.keep(52, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(52, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text52() {
		Linkage linked;
		if ((linked = Linkage.cells.get(53)) == null) try {
			linked = Linkage.keep(53, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(53, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text53() {
		Linkage linked;
		if ((linked = Linkage.cells.get(54)) == null) try {
			linked = Linkage.keep(54, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(54, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text54() {
		Linkage linked;
		if ((linked = Linkage.cells.get(55)) == null) try {
			linked = Linkage.keep(55, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(55, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text55() {
		Linkage linked;
		if ((linked = Linkage.cells.get(56)) == null) try {
			linked = Linkage.keep(56, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(56, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text56() {
		Linkage linked;
		if ((linked = Linkage.cells.get(57)) == null) try {
			linked = Linkage.keep(57, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(57, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text57() {
		Linkage linked;
		if ((linked = Linkage.cells.get(58)) == null) try {
			linked = Linkage.keep(58, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(58, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text58() {
		Linkage linked;
		if ((linked = Linkage.cells.get(59)) == null) try {
			linked = Linkage.keep(59, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(59, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text59() {
		Linkage linked;
		if ((linked = Linkage.cells.get(60)) == null) try {
			linked = Linkage.keep(60, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(60, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text60() {
		Linkage linked;
		if ((linked = Linkage.cells.get(61)) == null) try {
			linked = Linkage.keep(61, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(61, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text61() {
		Linkage linked;
		if ((linked = Linkage.cells.get(62)) == null) try {
			linked = Linkage.keep(62, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(62, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text62() {
		Linkage linked;
		if ((linked = Linkage.cells.get(63)) == null) try {
			linked = Linkage.keep(63, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(63, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text63() {
		Linkage linked;
		if ((linked = Linkage.cells.get(64)) == null) try {
			linked = Linkage.keep(64, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(64, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text64() {
		Linkage linked;
		if ((linked = Linkage.cells.get(65)) == null) try {
			linked = Linkage.keep(65, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(65, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text65() {
		Linkage linked;
		if ((linked = Linkage.cells.get(66)) == null) try {
			linked = Linkage.keep(66, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(66, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text66() {
		Linkage linked;
		if ((linked = Linkage.cells.get(67)) == null) try {
			linked = Linkage.keep(67, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(67, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text67() {
		Linkage linked;
		if ((linked = Linkage.cells.get(68)) == null) try {
			linked = Linkage.keep(68, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(68, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text68() {
		Linkage linked;
		if ((linked = Linkage.cells.get(69)) == null) try {
			linked = Linkage.keep(69, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(69, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text69() {
		Linkage linked;
		if ((linked = Linkage.cells.get(70)) == null) try {
			linked = Linkage.keep(70, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(70, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text70() {
		Linkage linked;
		if ((linked = Linkage.cells.get(71)) == null) try {
			linked = Linkage.keep(71, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(71, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text71() {
		Linkage linked;
		if ((linked = Linkage.cells.get(72)) == null) try {
			linked = Linkage.keep(72, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(72, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text72() {
		Linkage linked;
		if ((linked = Linkage.cells.get(73)) == null) try {
			linked = Linkage.keep(73, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(73, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text73() {
		Linkage linked;
		if ((linked = Linkage.cells.get(74)) == null) try {
			linked = Linkage.keep(74, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(74, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text74() {
		Linkage linked;
		if ((linked = Linkage.cells.get(75)) == null) try {
			linked = Linkage.keep(75, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(75, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text75() {
		Linkage linked;
		if ((linked = Linkage.cells.get(76)) == null) try {
			linked = Linkage.keep(76, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(76, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text76() {
		Linkage linked;
		if ((linked = Linkage.cells.get(77)) == null) try {
			linked = Linkage.keep(77, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(77, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text77() {
		Linkage linked;
		if ((linked = Linkage.cells.get(78)) == null) try {
			linked = Linkage.keep(78, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(78, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text78() {
		Linkage linked;
		if ((linked = Linkage.cells.get(79)) == null) try {
			linked = Linkage.keep(79, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(79, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text79() {
		Linkage linked;
		if ((linked = Linkage.cells.get(80)) == null) try {
			linked = Linkage.keep(80, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(80, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text80() {
		Linkage linked;
		if ((linked = Linkage.cells.get(81)) == null) try {
			linked = Linkage.keep(81, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(81, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text81() {
		Linkage linked;
		if ((linked = Linkage.cells.get(82)) == null) try {
			linked = Linkage.keep(82, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(82, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text82() {
		Linkage linked;
		if ((linked = Linkage.cells.get(83)) == null) try {
			linked = Linkage.keep(83, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(83, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text83() {
		Linkage linked;
		if ((linked = Linkage.cells.get(84)) == null) try {
			linked = Linkage.keep(84, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(84, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text84() {
		Linkage linked;
		if ((linked = Linkage.cells.get(85)) == null) try {
			linked = Linkage.keep(85, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(85, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text85() {
		Linkage linked;
		if ((linked = Linkage.cells.get(86)) == null) try {
			linked = Linkage.keep(86, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(86, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text86() {
		Linkage linked;
		if ((linked = Linkage.cells.get(87)) == null) try {
			linked = Linkage.keep(87, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(87, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text87() {
		Linkage linked;
		if ((linked = Linkage.cells.get(88)) == null) try {
			linked = Linkage.keep(88, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(88, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text88() {
		Linkage linked;
		if ((linked = Linkage.cells.get(89)) == null) try {
			linked = Linkage.keep(89, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(89, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text89() {
		Linkage linked;
		if ((linked = Linkage.cells.get(90)) == null) try {
			linked = Linkage.keep(90, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(90, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text90() {
		Linkage linked;
		if ((linked = Linkage.cells.get(91)) == null) try {
			linked = Linkage.keep(91, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(91, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text91() {
		Linkage linked;
		if ((linked = Linkage.cells.get(92)) == null) try {
			linked = Linkage.keep(92, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(92, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text92() {
		Linkage linked;
		if ((linked = Linkage.cells.get(93)) == null) try {
			linked = Linkage.keep(93, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(93, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text93() {
		Linkage linked;
		if ((linked = Linkage.cells.get(94)) == null) try {
			linked = Linkage.keep(94, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(94, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text94() {
		Linkage linked;
		if ((linked = Linkage.cells.get(95)) == null) try {
			linked = Linkage.keep(95, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(95, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text95() {
		Linkage linked;
		if ((linked = Linkage.cells.get(96)) == null) try {
			linked = Linkage.keep(96, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(96, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text96() {
		Linkage linked;
		if ((linked = Linkage.cells.get(97)) == null) try {
			linked = Linkage.keep(97, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(97, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text97() {
		Linkage linked;
		if ((linked = Linkage.cells.get(98)) == null) try {
			linked = Linkage.keep(98, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(98, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text98() {
		Linkage linked;
		if ((linked = Linkage.cells.get(99)) == null) try {
			linked = Linkage.keep(99, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(99, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text99() {
		Linkage linked;
		if ((linked = Linkage.cells.get(100)) == null) try {
			linked = Linkage.keep(100, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(100, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text100() {
		Linkage linked;
		if ((linked = Linkage.cells.get(101)) == null) try {
			linked = Linkage.keep(101, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(101, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text101() {
		Linkage linked;
		if ((linked = Linkage.cells.get(102)) == null) try {
			linked = Linkage.keep(102, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(102, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text102() {
		Linkage linked;
		if ((linked = Linkage.cells.get(103)) == null) try {
			linked = Linkage.keep(103, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(103, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text103() {
		Linkage linked;
		if ((linked = Linkage.cells.get(104)) == null) try {
			linked = Linkage.keep(104, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(104, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text104() {
		Linkage linked;
		if ((linked = Linkage.cells.get(105)) == null) try {
			linked = Linkage.keep(105, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(105, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text105() {
		Linkage linked;
		if ((linked = Linkage.cells.get(106)) == null) try {
			linked = Linkage.keep(106, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(106, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text106() {
		Linkage linked;
		if ((linked = Linkage.cells.get(107)) == null) try {
			linked = Linkage.keep(107, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(107, null, ex);
		}
		return (String) linked.get();
	}

	/**
	 * Also requested as a long. logTimings compares the nanoseconds since the last log line
	 * against it.
	 */
	private static final long text107() {
		Linkage linked;
		if ((linked = Linkage.cells.get(108)) == null) try {
			linked = Linkage.keep(108, Linkage.constant(handle0(), MethodHandles.lookup(), "", long.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(108, null, ex);
		}
		return (long) linked.get();
	}

	private static final String text108() {
		Linkage linked;
		if ((linked = Linkage.cells.get(109)) == null) try {
			linked = Linkage.keep(109, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(109, null, ex);
		}
		return (String) linked.get();
	}

	private static final String text109() {
		Linkage linked;
		if ((linked = Linkage.cells.get(110)) == null) try {
			linked = Linkage.keep(110, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
		} catch (LinkageError ex) {
			linked = Linkage.keep(110, null, ex);
		}
		return (String) linked.get();
	}

	/**
	 * All state and behaviour are static, and the private constructor keeps the class from being
	 * instantiated.
	 */
	private IIl1I() {
	}

	/** Whether this pipeline can run {@code program}. */
	public static boolean isSupported(String program) {
		// A name passes if it is in the fixed set, if it equals one extra constant, or, for names
		// with one of three prefixes, if a resource file enables it. The cheap checks run first,
		// so the resource manager is consulted only when both fail.
		return KNOWN_PROGRAMS.contains(program)
				|| text16().equals(program)
				|| hasPackFlag(program);
	}

	private static boolean hasPackFlag(String program) {
		// Names without one of the three prefixes are rejected before any lookup, so they never
		// enter PACK_CHECKS.
		if (!program.startsWith(text17()) && !program.startsWith(text18()) && !program.startsWith(text19())) return false;
		// computeIfAbsent stores whatever the lambda returns, so an absent or unreadable resource
		// caches false in the same way as a file that says no.
		return PACK_CHECKS.computeIfAbsent(program, name -> {
			// The resource path is the program name between a fixed prefix and a fixed suffix, in
			// a fixed namespace.
			final ResourceLocation location = ResourceLocation.fromNamespaceAndPath(text20(), text22() + name + text21());
			final Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(location);
			if (resource.isEmpty()) return false;
			try (final InputStream stream = resource.get().open()) {
				// The whole resource is read as UTF-8 and split into lines. Blank lines and lines
				// starting with the marker constant are skipped, and the first remaining line
				// alone decides: after trimming it must equal the expected value exactly, and any
				// later lines are ignored.
				for (final String line : new String(stream.readAllBytes(), StandardCharsets.UTF_8).split(text23())) {
					final String value = line.trim();
					if (value.isEmpty() || value.startsWith(text24())) continue;
					return value.equals(text25());
				}
				return false;
			} catch (Exception ex) {
				return false;
			}
		});
	}

	/** Compiles {@code program} and draws it once into a 1x1 target; true if it ran. */
	public static boolean probe(String program) {
		// One program name is answered by the instanced renderer, without any GL work here.
		if (text26().equals(program)) return InstancedRenderer.isAvailable();
		// Everything between capture and restore may change bindings and capabilities; the finally
		// block puts them back even when loading or drawing throws.
		final PostFxRenderer.GlState state = PostFxRenderer.GlState.capture();
		try {
			// Returns false when the name is already in FAILED_PROGRAMS or fails to compile now. A
			// compile failure is also cached, so later probes of that name fail at once.
			final ShaderProgram shader = loadProgram(program);
			if (shader == null) return false;
			// The probe target is created once and reused. It is RGBA16F, so the probe renders to
			// the same float format as the real targets.
			if (fboId == 0) {
				fboId = GL30.glGenFramebuffers();
				fboTexture = GL11.glGenTextures();
				configureTexture(fboTexture, 1, 1, GL30.GL_RGBA16F, GL11.GL_LINEAR);
				GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, fboId);
				GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D,
						fboTexture, 0);
				GL11.glDrawBuffer(GL30.GL_COLOR_ATTACHMENT0);
			}
			if (vao == 0) vao = GL30.glGenVertexArrays();
			// Turns off the depth, blend, cull and scissor state that could discard or change the
			// probe's single fragment, so only the shader itself is tested.
			GL11.glDisable(GL11.GL_DEPTH_TEST);
			GL11.glDepthMask(false);
			GL11.glDisable(GL11.GL_BLEND);
			GL11.glDisable(GL11.GL_CULL_FACE);
			GL11.glDisable(GL11.GL_SCISSOR_TEST);
			GL11.glColorMask(true, true, true, true);
			GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, fboId);
			GL11.glViewport(0, 0, 1, 1);
			GL30.glBindVertexArray(vao);
			GL20.glUseProgram(shader.id);
			// One triangle covers the 1x1 viewport, and glFinish blocks until the GPU has run it,
			// so a driver that stalls or crashes on this shader does so here. The method returns
			// true once the draw has been issued without a Java exception; GL errors are not
			// queried.
			GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
			GL11.glFinish();
			return true;
		} finally {
			state.restore();
		}
	}

	/**
	 * Returns the cached program, compiles and caches it on first use, or returns null when this
	 * compile or an earlier one failed. The source name is a fixed prefix plus the program name,
	 * and the compile time is measured with System.nanoTime and logged.
	 */
	static ShaderProgram loadProgram(String program) {
		ShaderProgram shader = PROGRAMS.get(program);
		if (shader == null && !FAILED_PROGRAMS.contains(program)) try {
			final long started = System.nanoTime();
			final String name = text27() + program;
			shader = ShaderProgram.compile(name, ShaderProgram.readSource(name));
			PROGRAMS.put(program, shader);
			MrityuDemo.LOGGER.info(text28(), program, (System.nanoTime() - started) / text29());
		} catch (Exception ex) {
			FAILED_PROGRAMS.add(program);
			MrityuDemo.LOGGER.error(text30(), program, ex.getMessage());
		}
		return shader;
	}

	/**
	 * Sky factor at {@code playerAnchor}: the level term from {@code ClientSky}, optionally weighted by the sky light
	 * interpolated around the anchor.
	 */
	public static float skyFactor(Minecraft minecraft, Vec3 playerAnchor) {
		// Zero when there is no level or the level is skyless; every sky-weighted tint and uniform
		// this frame then uses 0.
		if (minecraft.level == null || RenderSwitches.isSkylessLevel()) return 0.0F;
		final Float time = ClientSky.skyBrightness(minecraft.level);
		// A null sky brightness counts as 1. The value is remapped so that 0.24 and below give 0
		// and 1 gives 1; for example, 0.62 maps to (0.62 - 0.24) / 0.76 = 0.5.
		final float celestial = Math.max(0.0F, Math.min(1.0F, ((time == null ? 1.0F : time) - 0.24F) / 0.76F));
		// Block sky light is sampled only when the weighting option is on or ClientSiteState
		// reports a site; otherwise the celestial term is used alone.
		final float sky = EffectOptions.isSkyLightWeighting() || ClientSiteState.hasSite() ? skyLightAt(minecraft.level, playerAnchor) : 1.0F;
		return celestial * sky;
	}

	private static float skyLightAt(Level level, Vec3 pos) {
		// Trilinear sky light over the eight blocks around the position.
		final double x = pos.x - 0.5D;
		// The half-block offset puts each integer corner at a block centre. For x = 10.75 the
		// shifted value is 10.25, so x0 = 10 and fx = 0.25, giving block 10 a weight of 0.75 and
		// block 11 a weight of 0.25.
		final double y = pos.y - 0.5D;
		final double z = pos.z - 0.5D;
		final int x0 = Mth.floor(x), y0 = Mth.floor(y), z0 = Mth.floor(z);
		final double fx = x - x0, fy = y - y0, fz = z - z0;
		double sky = 0.0D;
		final BlockPos.MutableBlockPos scratch = new BlockPos.MutableBlockPos();
		for (int corner = 0; corner < 8; corner++) {
			// Bits 0, 1 and 2 of the corner index choose the x, y and z neighbour, so the eight
			// iterations visit each corner once and the weights sum to 1.
			final int dx = corner & 1, dy = (corner >> 1) & 1, dz = (corner >> 2) & 1;
			final double weight = (dx == 1 ? fx : 1.0D - fx) * (dy == 1 ? fy : 1.0D - fy)
					* (dz == 1 ? fz : 1.0D - fz);
			scratch.set(x0 + dx, y0 + dy, z0 + dz);
			sky += weight * level.getBrightness(LightLayer.SKY, scratch);
		}
		// Sky light runs from 0 to 15, so dividing by 15 maps it to [0,1]; the clamp covers
		// rounding at either end.
		return (float) Math.max(0.0D, Math.min(1.0D, sky / 15.0D));
	}

	/**
	 * Renders this frame's light chain and returns the composite pass, or null when it cannot run.
	 */
	public static PostPass buildPass(final Matrix4f view, final Matrix4f projection, final Vec3 playerAnchor,
			final float tickProgress) {
		// Runs before any early return so the offered source is used up every frame; otherwise a
		// stale source could carry into a later frame.
		computeScreenRect(view, projection, playerAnchor);
		final float screenLeft = screenRect[0], screenBottom = screenRect[1], screenWidth = screenRect[2],
				screenHeight = screenRect[3];
		// With no registered passes there is nothing to light, and null is returned before any GL
		// work.
		if (!PostPassRegistry.hasPasses()) return null;
		final Minecraft minecraft = Minecraft.getInstance();
		final RenderTarget mainTarget = minecraft.getMainRenderTarget();
		// Both the colour and depth textures of the main target must resolve; if either does not,
		// the queued passes are dropped so they do not carry into the next frame.
		if (!(TargetTexture.colorOf(mainTarget) instanceof TargetTexture color) || !(TargetTexture.depthOf(mainTarget) instanceof TargetTexture depth)) {
			PostPassRegistry.clear();
			return null;
		}
		RenderSystem.assertOnRenderThread();
		skyFactor = skyFactor(minecraft, playerAnchor);
		// 1 only in skyless levels; it reaches every pass through the same uniform that carries
		// the sky height.
		final float worldScale = RenderSwitches.isSkylessLevel() ? 1.0F : 0.0F;
		final float beamScale = FrameEffectValues.beamStrength();
		// The composite gets 0 for this strength when any pass program carries the prefix that
		// hasVolumePass checks, and 1 otherwise.
		final float depthScale = hasVolumePass() ? 0.0F : 1.0F;
		// Reset so that bindPing clears the ping target on its first use this frame and finalPass
		// knows whether it was drawn.
		pingCleared = false;
		boolean ready = false;
		final PostFxRenderer.GlState state = PostFxRenderer.GlState.capture();
		// Blend factors, blend equations and the array and pixel-unpack buffer bindings are saved
		// by hand alongside GlState and restored in the finally block.
		final int[] gl = {
				GL11.glGetInteger(GL14.GL_BLEND_SRC_RGB), GL11.glGetInteger(GL14.GL_BLEND_DST_RGB),
				GL11.glGetInteger(GL14.GL_BLEND_SRC_ALPHA), GL11.glGetInteger(GL14.GL_BLEND_DST_ALPHA),
				GL11.glGetInteger(GL20.GL_BLEND_EQUATION_RGB), GL11.glGetInteger(GL20.GL_BLEND_EQUATION_ALPHA),
				GL11.glGetInteger(GL15.GL_ARRAY_BUFFER_BINDING), GL11.glGetInteger(GL21.GL_PIXEL_UNPACK_BUFFER_BINDING)
		};
		try {
			// While a pixel unpack buffer is bound, glTexImage2D reads its data pointer as an
			// offset into that buffer, so the buffer is unbound before ensureTargets may allocate
			// textures.
			GL15.glBindBuffer(GL21.GL_PIXEL_UNPACK_BUFFER, 0);
			// Math.max(1, ...) keeps a zero-sized main target from dividing by zero, and each side
			// is at least 2 so that the half-size target is never empty.
			final double ratio = Math.min(1.0D, Math.sqrt(PIXEL_BUDGET
					/ Math.max(1.0D, (double) mainTarget.width * mainTarget.height)));
			ensureTargets(Math.max(2, (int) (mainTarget.width * ratio)),
					Math.max(2, (int) (mainTarget.height * ratio)));
			GL11.glDisable(GL11.GL_SCISSOR_TEST);
			GL11.glDisable(GL11.GL_DEPTH_TEST);
			GL11.glDepthMask(false);
			GL11.glDisable(GL11.GL_CULL_FACE);
			GL11.glColorMask(true, true, true, true);
			GL30.glBindVertexArray(vao);
			CameraVolume.centreOnAnchor(playerAnchor);
			// Reads the previous frame's queries before new ones are issued, and records how many
			// passes this frame draws for the log line.
			if (PROFILING) {
				collectTimings();
				passCount = PostPassRegistry.passes().size() + PostPassRegistry.deferred().size();
				timestamp(0);
			}
			// drawPasses may set pingCleared, and drawLightPipeline receives that value so the
			// ping content is folded into the pyramid.
			drawPasses(color.id(), depth.id(), view, projection, playerAnchor, tickProgress, worldScale);
			drawLightPipeline(pingCleared);
			if (PROFILING) {
				// This frame's query set becomes pending and the other set is used next frame, so
				// results are read one frame late instead of waiting on the GPU.
				queryPending[queryFrame] = true;
				queryFrame ^= 1;
				logTimings();
			}
			ready = true;
		} catch (RuntimeException ex) {
			MrityuDemo.LOGGER.error(text31(), ex);
		} finally {
			// The registry is cleared every frame whether or not drawing succeeded. Samplers on
			// all 16 units are unbound because passes and glTexture may have bound them on any
			// unit below 16.
			PostPassRegistry.clear();
			for (int slot = 0; slot < 16; slot++) GL33.glBindSampler(slot, 0);
			GL14.glBlendFuncSeparate(gl[0], gl[1], gl[2], gl[3]);
			GL20.glBlendEquationSeparate(gl[4], gl[5]);
			GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, gl[6]);
			GL15.glBindBuffer(GL21.GL_PIXEL_UNPACK_BUFFER, gl[7]);
			state.restore();
		}
		// The composite pass is built after GL state is restored; it only captures texture ids and
		// values, so no GL calls happen here.
		return ready ? finalPass(beamScale, depthScale, screenLeft, screenBottom, screenWidth, screenHeight) : null;
	}

	/** Offers a light source for this frame; the one with the largest radius is kept. */
	public static void setSource(final Vec3 position, final float intensity, final float radius) {
		// Rejects a null position, a radius that is not positive (NaN included), an intensity not
		// larger than the radius, and a radius not above the one already held. Offering radius 2
		// and then 3 keeps 3, and offering 3 again keeps the first 3.
		if (position == null || !(radius > 0.0F) || !(intensity > radius) || radius <= sourceMin) return;
		sourceX = position.x;
		sourceY = position.y;
		sourceZ = position.z;
		sourceMax = intensity;
		sourceMin = radius;
	}

	/** Projects the frame's source into screen space and resets it for the next frame. */
	private static void computeScreenRect(final Matrix4f view, final Matrix4f projection, final Vec3 playerAnchor) {
		// The rectangle is cleared before any return, so the composite sees zeros when there is no
		// usable source.
		screenRect[0] = screenRect[1] = screenRect[2] = screenRect[3] = 0.0F;
		final float radius = sourceMin;
		final float maximum = sourceMax;
		// Setting both fields to zero here lets setSource start from nothing next frame, so a
		// smaller source can win again.
		sourceMin = sourceMax = 0.0F;
		if (radius <= 0.0F) return;
		scratchMatrix.set(projection).mul(view);
		// The source position is taken relative to the player anchor, in the same space as the
		// positions the passes work with.
		scratchVector.set((float) (sourceX - playerAnchor.x), (float) (sourceY - playerAnchor.y),
				(float) (sourceZ - playerAnchor.z), 1.0F);
		scratchMatrix.transform(scratchVector);
		// A point whose w is 0.05 or less produces no rectangle, which also avoids dividing by a
		// tiny or negative w.
		if (scratchVector.w <= 0.05F) return;
		// m11 / w gives the projected scale at that depth, and HALF converts clip units to the
		// [0,1] viewport. With m11 = 1 and w = 10 the scale is 0.05, so radius 20 and intensity 80
		// give 1.0 by 4.0, which the cap turns into 0.75 by 3.0.
		final float scale = projection.m11() / scratchVector.w * HALF;
		float width = radius * scale, height = maximum * scale;
		if (height > MAX_SPREAD) {
			width *= MAX_SPREAD / height;
			height = MAX_SPREAD;
		}
		// Clip-space x and y are divided by w and mapped from [-1,1] to [0,1]; these give the
		// centre of the source, not a corner.
		screenRect[0] = scratchVector.x / scratchVector.w * HALF + HALF;
		screenRect[1] = scratchVector.y / scratchVector.w * HALF + HALF;
		screenRect[2] = width;
		screenRect[3] = height;
	}

	/**
	 * True when any immediate pass or any deferred pass has a program starting with the prefix
	 * checked for its list; each list has its own prefix constant.
	 */
	private static boolean hasVolumePass() {
		for (final PostPass pass : PostPassRegistry.passes())
			if (pass.program().startsWith(text32())) return true;
		for (final PostPass pass : PostPassRegistry.deferred())
			if (pass.program().startsWith(text33())) return true;
		return false;
	}

	/**
	 * Copies texture ids and the sky factor into locals now, so the returned pass reads this
	 * frame's values whenever it runs. The short blur is the ping target when it was drawn this
	 * frame and the half target otherwise, and the lens flag sent with it follows the same choice.
	 */
	private static PostPass finalPass(final float beams, final float depthStrength, final float screenLeft,
			final float screenBottom, final float screenWidth, final float screenHeight) {
		final int volume = halfTarget.texture;
		final boolean lensed = pingCleared;
		final int shortBlur = lensed ? pingTarget.texture : halfTarget.texture;
		final int particleBlur = upChain[1].texture;
		final int cloudBlur = downChain[1].texture;
		final int starBlur = eighthMip.texture;
		final int glow = glowC.texture;
		final int downsample = glowEnd.texture;
		final int beamTexture = halfScratch.texture;
		final int tone = tinyTable.texture;
		final float sky = skyFactor;
		return new PostPass(text34(), sampler -> {
			sampler.glTexture(text35(), volume);
			sampler.glTexture(text36(), particleBlur);
			sampler.glTexture(text37(), cloudBlur);
			sampler.glTexture(text38(), starBlur);
			sampler.glTexture(text39(), glow);
			sampler.glTexture(text40(), downsample);
			sampler.glTexture(text41(), beamTexture);
			sampler.glTexture(text42(), tone);
			sampler.glTexture(text43(), shortBlur);
			sampler.f1(text44(), sky);
			sampler.f1(text45(), 7.0F);
			sampler.f1(text46(), beams);
			sampler.f1(text47(), depthStrength);
			sampler.f1(text48(), lensed ? 1.0F : 0.0F);
			sampler.f4(text49(), screenLeft, screenBottom, screenWidth, screenHeight);
		});
	}

	/** Draws the registered volume passes into the half-resolution target and, when needed, the ping target. */
	private static void drawPasses(final int scene, final int residentDepth, final Matrix4f view,
			final Matrix4f projection, final Vec3 playerAnchor, final float tickProgress, final float worldScale) {
		// The inverse and combined matrices are computed once per frame and shared by every pass.
		final Matrix4f inverseView = new Matrix4f(view).invert();
		final Matrix4f inverseProjection = new Matrix4f(projection).invert();
		final Matrix4f viewProjection = new Matrix4f(projection).mul(view);
		GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, halfTarget.framebuffer);
		GL11.glViewport(0, 0, halfTarget.width, halfTarget.height);
		// The half target is cleared and additive ONE/ONE blending is enabled, so each pass adds
		// its output on top of the passes before it.
		GL30.glClearBufferfv(GL11.GL_COLOR, 0, CLEAR_BUFFER);
		GL11.glEnable(GL11.GL_BLEND);
		GL20.glBlendEquationSeparate(GL14.GL_FUNC_ADD, GL14.GL_FUNC_ADD);
		GL14.glBlendFuncSeparate(GL11.GL_ONE, GL11.GL_ONE, GL11.GL_ONE, GL11.GL_ONE);
		for (final PostPass pass : PostPassRegistry.passes())
			runPass(pass, halfTarget, scene, residentDepth, inverseView, inverseProjection, viewProjection,
					playerAnchor, tickProgress, worldScale);
		// Deferred passes accumulate into the ping target instead; bindPing creates it if needed
		// and clears it the first time this frame.
		if (!PostPassRegistry.deferred().isEmpty()) {
			bindPing();
			for (final PostPass pass : PostPassRegistry.deferred())
				runPass(pass, pingTarget, scene, residentDepth, inverseView, inverseProjection, viewProjection,
						playerAnchor, tickProgress, worldScale);
		}
		// The cloud path runs only when a cloud is visible, its composite program compiles and
		// instanced rendering is supported. bindPing is called first so the ping target exists, is
		// cleared, and counts as drawn.
		final ShaderProgram weather = InstancedCloud.anyVisible() ? loadProgram(text50()) : null;
		if (weather != null && InstancedRenderer.isSupported()) {
			bindPing();
			if (tempTarget == null) tempTarget = createTarget(fboWidth, fboHeight, GL30.GL_RGBA16F, GL11.GL_NEAREST);
			// The first instanced pass renders into a cleared temporary target at the working
			// size. A full-screen draw of the weather program then adds that target into the ping
			// target, scaled by the layer alpha, and the second instanced pass draws straight into
			// the ping target. The additive blending set above stays active for all three.
			GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, tempTarget.framebuffer);
			GL11.glViewport(0, 0, tempTarget.width, tempTarget.height);
			GL30.glClearBufferfv(GL11.GL_COLOR, 0, CLEAR_BUFFER);
			final float m11 = projection.m11();
			InstancedRenderer.renderFirstPass(residentDepth, nearestSampler, viewProjection, inverseView, m11, playerAnchor,
					tempTarget.width, tempTarget.height, skyFactor);
			GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, pingTarget.framebuffer);
			GL11.glViewport(0, 0, pingTarget.width, pingTarget.height);
			GL20.glUseProgram(weather.id);
			bindTexture(weather, text51(), 0, tempTarget.texture, nearestSampler);
			final int opacity = weather.location(text52());
			if (opacity >= 0) GL20.glUniform1f(opacity, InstancedCloud.layerAlpha());
			GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
			InstancedRenderer.renderSecondPass(residentDepth, nearestSampler, viewProjection, inverseView, m11, playerAnchor,
					pingTarget.width, pingTarget.height, skyFactor);
		}
		// Blending is switched off before the pipeline, which turns it on only where it
		// accumulates.
		GL11.glDisable(GL11.GL_BLEND);
		timestamp(1);
	}

	/** Creates the ping target on first use and clears it once per frame. */
	private static void bindPing() {
		// Created at the working size on first use; freeTargets sets it to null on a resize, so it
		// is recreated at the new size.
		if (pingTarget == null) pingTarget = createTarget(fboWidth, fboHeight, GL30.GL_RGBA16F, GL11.GL_LINEAR);
		GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, pingTarget.framebuffer);
		GL11.glViewport(0, 0, pingTarget.width, pingTarget.height);
		// The flag limits the clear to once per frame, so deferred passes and clouds add into the
		// same image.
		if (!pingCleared) {
			GL30.glClearBufferfv(GL11.GL_COLOR, 0, CLEAR_BUFFER);
			pingCleared = true;
		}
	}

	private static void runPass(final PostPass pass, final Target target, final int scene, final int residentDepth,
			final Matrix4f inverseView, final Matrix4f inverseProjection, final Matrix4f viewProjection,
			final Vec3 playerAnchor, final float tickProgress, final float worldScale) {
		// A pass whose program fails to load is skipped without a message, and the other passes
		// still draw.
		final ShaderProgram program = loadProgram(pass.program());
		if (program == null) return;
		GL20.glUseProgram(program.id);
		UNIFORMS.program = program;
		// Units 0 to 2 are kept for scene colour, depth and the particle volume, so textures bound
		// through the uniform sink start at unit 3.
		UNIFORMS.textureCount = 3;
		// Scene colour is sampled with linear filtering, while depth and the particle volume use
		// nearest filtering, so depth values are not blended across edges.
		bindUnit(0, scene, linearSampler);
		bindUnit(1, residentDepth, nearestSampler);
		setIntUniform(program, text53(), 0);
		setIntUniform(program, text54(), 1);
		final int particles = CameraVolume.textureId();
		if (particles != 0) {
			bindUnit(2, particles, nearestSampler);
			setIntUniform(program, text55(), 2);
		}
		final int cameraBlockX = CameraVolume.centreX(), cameraBlockZ = CameraVolume.centreZ();
		// Sends the camera volume centre relative to the player, then its block position wrapped
		// to [0,512). floorMod keeps negative values in range, so a centre x of -5 becomes 507.
		UNIFORMS.f4(text56(), (float) (cameraBlockX - playerAnchor.x), (float) (cameraBlockZ - playerAnchor.z),
				Math.floorMod(cameraBlockX, 512), Math.floorMod(cameraBlockZ, 512));
		// The first component is 1 only when the volume has data and its texture exists, so
		// shaders can tell a usable volume from an absent or empty one.
		UNIFORMS.f2(text57(), CameraVolume.hasData() && particles != 0 ? 1.0F : 0.0F, (float) playerAnchor.y);
		setMatrix(program, text58(), inverseView);
		setMatrix(program, text59(), inverseProjection);
		setMatrix(program, text60(), viewProjection);
		UNIFORMS.f2(text61(), target.width, target.height);
		UNIFORMS.f1(text62(), tickProgress);
		UNIFORMS.f1(text63(), skyFactor);
		// Sends the sky height above the player, then the skyless-level scale.
		UNIFORMS.f4(text64(), (float) (SKY_HEIGHT - playerAnchor.y), worldScale, 0.0F, 0.0F);
		UNIFORMS.f1(text65(), 0.0F);
		// The pass's own setup runs last, so it can override any default uniform set above and
		// bind extra textures from unit 3 upward.
		pass.setup().accept(UNIFORMS);
		GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
	}

	/** Downsample chain, blur pyramid, beams and glow spots, then the lookup tables. */
	private static void drawLightPipeline(final boolean pingDrawn) {
		// All eight pipeline programs must load; if any is null, the exception below ends the
		// frame's work in buildPass, which then returns no composite.
		final ShaderProgram depthDown = loadProgram(text66());
		final ShaderProgram blurDown = loadProgram(text67());
		final ShaderProgram blurUp = loadProgram(text68());
		final ShaderProgram stars = loadProgram(text69());
		final ShaderProgram beam = loadProgram(text70());
		final ShaderProgram contrast = loadProgram(text71());
		final ShaderProgram grade = loadProgram(text72());
		final ShaderProgram copy = loadProgram(text73());
		if (depthDown == null || blurDown == null || blurUp == null || stars == null || beam == null
				|| contrast == null || grade == null || copy == null) throw new IllegalStateException(text98());

		// The half-resolution volume is reduced into pyramid level 1 with compatibility 1. When
		// the ping target was drawn, it is added on top with additive blending, so both sources
		// feed every later step.
		drawSimple(depthDown, downChain[1], 1.0F, text74(), halfTarget.texture);
		if (pingDrawn) {
			GL11.glEnable(GL11.GL_BLEND);
			GL20.glBlendEquationSeparate(GL14.GL_FUNC_ADD, GL14.GL_FUNC_ADD);
			GL14.glBlendFuncSeparate(GL11.GL_ONE, GL11.GL_ONE, GL11.GL_ONE, GL11.GL_ONE);
			drawSimple(depthDown, downChain[1], 1.0F, text75(), pingTarget.texture);
			GL11.glDisable(GL11.GL_BLEND);
		}
		// Level 1 is blurred into halfMip, level 2 is taken from halfMip, and levels 3 to 7 each
		// come from the level before. With a 2022x1137 working size, level 1 is 1011x568 and level
		// 7 is 15x8.
		drawSimple(blurDown, halfMip, 0.0F, text76(), downChain[1].texture);
		drawSimple(depthDown, downChain[2], 0.0F, text77(), halfMip.texture);
		for (int level = 3; level <= 7; level++)
			drawSimple(depthDown, downChain[level], 0.0F, text78(), downChain[level - 1].texture);
		// Upsampling runs from level 6 down to level 1. Each level combines the same-size down
		// texture (halfMip at level 1) with the smaller image below it: level 7 at level 6,
		// otherwise the previous upsample. The order matters because each level reads the
		// upChain[level + 1] written in the step before.
		for (int level = 6; level >= 1; level--) {
			bindTarget(blurUp, upChain[level]);
			final int coarse = level == 1 ? halfMip.texture : downChain[level].texture;
			final int fine = level == 6 ? downChain[7].texture : upChain[level + 1].texture;
			bindTexture(blurUp, text79(), 0, coarse, linearSampler);
			bindTexture(blurUp, text80(), 1, fine, linearSampler);
			// At sky 0, level 1 uses tint (1.16, 0.97, 0.74) times 0.30, which is about (0.348,
			// 0.291, 0.222).
			final float[] color = tintFor(level);
			setVec4(blurUp, text81(), color[0] * BLUR_WEIGHTS[level], color[1] * BLUR_WEIGHTS[level],
					color[2] * BLUR_WEIGHTS[level], 0.0F);
			// Only level 6 weights the smaller input by level 7's tint. The other levels pass it
			// through with weight 1, because that input already carries its own weighting.
			if (level == 6) {
				final float[] coarseColor = tintFor(7);
				setVec4(blurUp, text82(), coarseColor[0] * BLUR_WEIGHTS[7],
						coarseColor[1] * BLUR_WEIGHTS[7], coarseColor[2] * BLUR_WEIGHTS[7], 0.0F);
			} else {
				setVec4(blurUp, text83(), 1.0F, 1.0F, 1.0F, 0.0F);
			}
			GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
		}
		// The quarter- and eighth-size images are taken from level 1 apart from the pyramid;
		// eighthMip later feeds the star pass, both tables and the composite.
		drawSimple(depthDown, quarterMip, 0.0F, text84(), downChain[1].texture);
		drawSimple(depthDown, eighthMip, 0.0F, text85(), quarterMip.texture);
		timestamp(2);

		// The star pass combines level 1 with the eighth-size image into glowStart, which is the
		// source for both the beams and the glow spots.
		bindTarget(stars, glowStart);
		bindTexture(stars, text86(), 0, downChain[1].texture, linearSampler);
		bindTexture(stars, text87(), 1, eighthMip.texture, linearSampler);
		GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
		// With a glowStart height of 284, turn is 284 / 360, about 0.789, so the last beam pass
		// uses a spot radius of about 270.6 pixels.
		final float turn = glowStart.height / FULL_TURN;
		int source = glowStart.texture;
		for (int pass = 0; pass < BEAM_PARAMS.length; pass++) {
			// Outputs go to glowA, glowB, glowA and then glowC, so each pass reads the one before
			// it. Only glowC keeps the beam result, because the spot loop below reuses glowA and
			// glowB.
			final Target destination = pass == BEAM_PARAMS.length - 1 ? glowC : pass % 2 == 0 ? glowA : glowB;
			drawSpot(beam, destination, source, BEAM_PARAMS[pass][0], BEAM_PARAMS[pass][1] * turn,
					BEAM_PARAMS[pass][2] * turn, BEAM_PARAMS[pass][3]);
			source = destination.texture;
		}
		// glowEnd is cleared once. Each spot then runs two overwriting passes through glowA and
		// glowB and adds its third pass into glowEnd, so the three spots sum there.
		GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, glowEnd.framebuffer);
		GL30.glClearBufferfv(GL11.GL_COLOR, 0, CLEAR_BUFFER);
		for (final float[] spot : GLOW_SPOTS) {
			drawSpot(beam, glowA, glowStart.texture, spot[0], turn, spot[1] * turn, 0.0F);
			drawSpot(beam, glowB, glowA.texture, spot[0], 7.0F * turn, spot[1] * turn, 0.0F);
			GL11.glEnable(GL11.GL_BLEND);
			GL20.glBlendEquationSeparate(GL14.GL_FUNC_ADD, GL14.GL_FUNC_ADD);
			GL14.glBlendFuncSeparate(GL11.GL_ONE, GL11.GL_ONE, GL11.GL_ONE, GL11.GL_ONE);
			drawSpot(beam, glowEnd, glowB.texture, spot[0], 49.0F * turn, spot[1] * turn, 0.11F);
			GL11.glDisable(GL11.GL_BLEND);
		}
		timestamp(3);

		// The contrast shader writes the 32x18 table from the eighth-size image. Its uniform
		// location is used without a check, and GL ignores uploads to location -1.
		bindTarget(contrast, lookupTable);
		bindTexture(contrast, text88(), 0, eighthMip.texture, linearSampler);
		GL20.glUniform1i(contrast.location(text89()), 5);
		GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
		// The grade shader reduces the table, read with nearest filtering so texels are not mixed,
		// together with the eighth-size image into the 2x1 table.
		bindTarget(grade, tinyTable);
		bindTexture(grade, text90(), 0, lookupTable.texture, nearestSampler);
		bindTexture(grade, text91(), 1, eighthMip.texture, linearSampler);
		GL20.glUniform2i(grade.location(text92()), TABLE_WIDTH, TABLE_HEIGHT);
		GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
		// The copy shader turns the 2x1 table into halfScratch using the tone arrays and the frame
		// tint; halfScratch is the texture the composite samples for beams.
		bindTarget(copy, halfScratch);
		bindTexture(copy, text93(), 0, tinyTable.texture, nearestSampler);
		GL20.glUniform4fv(copy.location(text94()), TONE_A);
		GL20.glUniform4fv(copy.location(text95()), TONE_B);
		GL20.glUniform1i(copy.location(text96()), TONE_A.length / 4);
		setVec4(copy, text97(), FrameEffectValues.tintRed(), FrameEffectValues.tintGreen(), FrameEffectValues.tintBlue(), 0.0F);
		GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
		timestamp(4);
	}

	/**
	 * Uses this frame's skyFactor.
	 */
	private static float[] tintFor(final int pass) {
		return tint(pass, skyFactor);
	}

	/** Per-level blur tint, pulled toward white by the sky factor. */
	static float[] tint(final int pass, final float sky) {
		// Levels other than 1, 2 and 3 share the cooler default tint, and those three lower levels
		// are warmer.
		float red = 0.90F, green = 0.99F, blue = 1.12F;
		if (pass == 1) {
			red = 1.16F;
			green = 0.97F;
			blue = 0.74F;
		} else if (pass == 2) {
			red = 1.10F;
			green = 0.99F;
			blue = 0.82F;
		} else if (pass == 3) {
			red = 1.0F;
			green = 1.0F;
			blue = 0.98F;
		}
		// Each channel moves toward 1 by sky * 0.7. At sky 1, level 1 red becomes 1.16 - 0.16 *
		// 0.7 = 1.048; at sky 0 the tint is unchanged.
		final float scale = sky * 0.7F;
		return new float[]{
				red + (1.0F - red) * scale, green + (1.0F - green) * scale, blue + (1.0F - blue) * scale
		};
	}

	/**
	 * Renders input into target with the beam program, packing the spot count, spot radius, tap
	 * radius and intensity scale into one vec4. The integer uniform is fixed at 6 for every call.
	 */
	private static void drawSpot(final ShaderProgram program, final Target target, final int input,
			final float spots, final float spotRadius, final float tapRadius, final float intensityScale) {
		bindTarget(program, target);
		bindTexture(program, text99(), 0, input, linearSampler);
		setVec4(program, text100(), spots, spotRadius, tapRadius, intensityScale);
		GL20.glUniform1i(program.location(text101()), 6);
		GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
	}

	/**
	 * Draws one input through a full-screen triangle; the compatibility value is set only when the
	 * program declares that uniform.
	 */
	private static void drawSimple(final ShaderProgram program, final Target target, final float compatibility,
			final String name, final int input) {
		bindTarget(program, target);
		bindTexture(program, name, 0, input, linearSampler);
		final int location = program.location(text102());
		if (location >= 0) GL20.glUniform1f(location, compatibility);
		GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
	}

	/**
	 * Passes the frame's skyFactor field; bindTargetSized takes the sky value as a parameter for
	 * callers that do not rely on that field.
	 */
	private static void bindTarget(final ShaderProgram program, final Target target) {
		bindTargetSized(program, target, skyFactor);
	}

	/** Binds {@code target}, selects {@code program} and sets its size and sky uniforms. */
	static void bindTargetSized(final ShaderProgram program, final Target target, final float sky) {
		// Only the draw framebuffer is rebound, and the size and sky uniforms are skipped for
		// programs that do not declare them.
		GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, target.framebuffer);
		GL11.glViewport(0, 0, target.width, target.height);
		GL20.glUseProgram(program.id);
		final int pixelSize = program.location(text103());
		if (pixelSize >= 0) GL20.glUniform2f(pixelSize, target.width, target.height);
		final int skyLocation = program.location(text104());
		if (skyLocation >= 0) GL20.glUniform1f(skyLocation, sky);
	}

	/**
	 * Binds the texture and sampler to the unit, then points the program's sampler uniform at that
	 * unit if the program has it.
	 */
	static void bindTexture(final ShaderProgram program, final String name, final int unit, final int texture,
			final int sampler) {
		bindUnit(unit, texture, sampler);
		setIntUniform(program, name, unit);
	}

	/**
	 * A sampler of 0 leaves the texture's own filter and wrap settings in effect, which glTexture
	 * in the uniform sink relies on.
	 */
	private static void bindUnit(final int unit, final int texture, final int sampler) {
		// Returning to unit 0 afterwards makes later plain glBindTexture calls, such as the one in
		// configureTexture, land on unit 0 rather than on a unit holding a pass input.
		GL13.glActiveTexture(GL13.GL_TEXTURE0 + unit);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
		GL33.glBindSampler(unit, sampler);
		// Leave unit 0 active.
		GL13.glActiveTexture(GL13.GL_TEXTURE0);
	}

	/**
	 * Names the program does not declare return a negative location and are skipped.
	 */
	static void setIntUniform(final ShaderProgram program, final String name, final int value) {
		final int location = program.location(name);
		if (location >= 0) GL20.glUniform1i(location, value);
	}

	static void setVec4(final ShaderProgram program, final String name, final float x, final float y, final float z,
			final float w) {
		final int location = program.location(name);
		if (location >= 0) GL20.glUniform4f(location, x, y, z, w);
	}

	/**
	 * clear resets the position, and JOML's get writes the 16 column-major floats at that position
	 * without moving it, so the upload reads them from index 0 with no transpose.
	 */
	private static void setMatrix(final ShaderProgram program, final String name, final Matrix4f matrix) {
		final int location = program.location(name);
		if (location >= 0) {
			MATRIX_BUFFER.clear();
			matrix.get(MATRIX_BUFFER);
			GL20.glUniformMatrix4fv(location, false, MATRIX_BUFFER);
		}
	}

	/**
	 * The vertex array and samplers are created once and survive resizes. Every target is rebuilt
	 * only when the working size changes or the targets were never built.
	 */
	private static void ensureTargets(final int width, final int height) {
		if (vao == 0) vao = GL30.glGenVertexArrays();
		if (linearSampler == 0) {
			linearSampler = createSampler(GL11.GL_LINEAR);
			nearestSampler = createSampler(GL11.GL_NEAREST);
		}
		if (width == fboWidth && height == fboHeight && halfTarget != null) return;
		freeTargets();
		fboWidth = width;
		fboHeight = height;
		// Rounded halves, at least 2 per side: 2022x1137 gives 1011x569, whereas down-chain level
		// 1, made with a shift, is 1011x568.
		halfTarget = createTarget(Math.max(2, Math.round(width * HALF)),
				Math.max(2, Math.round(height * HALF)), GL30.GL_RGBA16F, GL11.GL_LINEAR);
		// Each shift halves the size and rounds down; createTarget raises any zero size to 1, so
		// very small working sizes still give valid targets.
		for (int level = 1; level <= 7; level++) downChain[level] = createTarget(width >> level, height >> level,
				GL30.GL_RGBA16F, GL11.GL_LINEAR);
		halfMip = createTarget(width >> 1, height >> 1, GL30.GL_RGBA16F, GL11.GL_LINEAR);
		for (int level = 1; level <= 6; level++) upChain[level] = createTarget(width >> level, height >> level,
				GL30.GL_RGBA16F, GL11.GL_LINEAR);
		quarterMip = createTarget(width >> 2, height >> 2, GL30.GL_RGBA16F, GL11.GL_LINEAR);
		eighthMip = createTarget(width >> 3, height >> 3, GL30.GL_RGBA16F, GL11.GL_LINEAR);
		// The glow targets are sized by rounding, like halfTarget, not by shifting.
		final int beamWidth = Math.round(width * SAMPLE_SCALE);
		final int beamHeight = Math.round(height * SAMPLE_SCALE);
		glowStart = createTarget(beamWidth, beamHeight, GL30.GL_RGBA16F, GL11.GL_LINEAR);
		glowA = createTarget(beamWidth, beamHeight, GL30.GL_RGBA16F, GL11.GL_LINEAR);
		glowB = createTarget(beamWidth, beamHeight, GL30.GL_RGBA16F, GL11.GL_LINEAR);
		glowC = createTarget(beamWidth, beamHeight, GL30.GL_RGBA16F, GL11.GL_LINEAR);
		glowEnd = createTarget(beamWidth, beamHeight, GL30.GL_RGBA16F, GL11.GL_LINEAR);
		halfScratch = createTarget(width >> 1, height >> 1, GL30.GL_RGBA16F, GL11.GL_LINEAR);
		// The tables have fixed sizes and 32-bit float storage, so their values are not reduced to
		// half precision; they are still rebuilt on every resize along with the rest.
		lookupTable = createTarget(TABLE_WIDTH, TABLE_HEIGHT, GL30.GL_RGBA32F, GL11.GL_NEAREST);
		tinyTable = createTarget(2, 1, GL30.GL_RGBA32F, GL11.GL_NEAREST);
	}

	/**
	 * Deletes every target, including the ping and temporary targets created on first use. It sets
	 * to null the fields that later code tests for null, and ensureTargets reassigns the others at
	 * once.
	 */
	private static void freeTargets() {
		final Target[] targets = {halfTarget, halfMip, quarterMip, eighthMip, glowStart, glowA, glowB, glowC,
				glowEnd, halfScratch, lookupTable, tinyTable, pingTarget, tempTarget};
		for (final Target target : targets) deleteTarget(target);
		for (int i = 0; i < downChain.length; i++) {
			deleteTarget(downChain[i]);
			downChain[i] = null;
		}
		for (int i = 0; i < upChain.length; i++) {
			deleteTarget(upChain[i]);
			upChain[i] = null;
		}
		halfTarget = null;
		pingTarget = null;
		tempTarget = null;
	}

	/**
	 * Null entries, such as a ping target that was never created, are skipped.
	 */
	static void deleteTarget(final Target target) {
		if (target == null) return;
		GL11.glDeleteTextures(target.texture);
		GL30.glDeleteFramebuffers(target.framebuffer);
	}

	/**
	 * Each side is at least 1, and the new framebuffer stays bound as both read and draw target
	 * after the call.
	 */
	static Target createTarget(final int width, final int height, final int internalFormat, final int filter) {
		final Target target = new Target();
		target.width = Math.max(1, width);
		target.height = Math.max(1, height);
		target.texture = GL11.glGenTextures();
		configureTexture(target.texture, target.width, target.height, internalFormat, filter);
		target.framebuffer = GL30.glGenFramebuffers();
		GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, target.framebuffer);
		GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D,
				target.texture, 0);
		GL11.glDrawBuffer(GL30.GL_COLOR_ATTACHMENT0);
		// An incomplete framebuffer throws with the GL status code appended, and buildPass catches
		// and logs that.
		final int status = GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);
		if (status != GL30.GL_FRAMEBUFFER_COMPLETE)
			throw new IllegalStateException(text105() + status);
		// New targets start as transparent black, so a read before any draw sees zero.
		GL30.glClearBufferfv(GL11.GL_COLOR, 0, CLEAR_BUFFER);
		return target;
	}

	private static void configureTexture(final int texture, final int width, final int height,
			final int internalFormat, final int filter) {
		// Storage is allocated with no source data. Clamp-to-edge keeps blur taps at the border
		// from wrapping to the opposite side.
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, filter);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, filter);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, internalFormat, width, height, 0, GL11.GL_RGBA, GL11.GL_FLOAT,
				0L);
	}

	/** Creates a clamp-to-edge sampler with depth comparison turned off. */
	static int createSampler(final int filter) {
		final int sampler = GL33.glGenSamplers();
		GL33.glSamplerParameteri(sampler, GL11.GL_TEXTURE_MIN_FILTER, filter);
		GL33.glSamplerParameteri(sampler, GL11.GL_TEXTURE_MAG_FILTER, filter);
		GL33.glSamplerParameteri(sampler, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
		GL33.glSamplerParameteri(sampler, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
		// Compare mode 0 (GL_NONE) makes depth textures read through these samplers return stored
		// depth rather than comparison results.
		GL33.glSamplerParameteri(sampler, GL14.GL_TEXTURE_COMPARE_MODE, 0);
		return sampler;
	}

	/**
	 * Stage names for the four intervals between the five timestamps, numbered 0 to 4.
	 */
	private static final String[] QUERY_NAMES = {
			text12(), text13(), text14(), text15()
	};

	/**
	 * Two sets of five query ids, one for each frame parity, so one set can be read while the
	 * other records.
	 */
	private static final int[][] queryIds = new int[2][QUERY_NAMES.length + 1];
	private static boolean[] queryPending = new boolean[2];
	private static int queryFrame;

	private static void timestamp(final int index) {
		if (!PROFILING) return;
		// Both sets are generated together the first time, and a first id of 0 means neither
		// exists yet.
		if (queryIds[0][0] == 0) {
			for (final int[] ids : queryIds) GL15.glGenQueries(ids);
		}
		GL33.glQueryCounter(queryIds[queryFrame][index], GL33.GL_TIMESTAMP);
	}

	/**
	 * Reads the set written last frame, but only if it is pending and its final timestamp is
	 * available, so reading never waits on the GPU. GL timestamps are in nanoseconds, so each
	 * stage is the difference of neighbouring stamps divided by 1,000,000; stamps 0, 1,200,000 and
	 * 3,000,000 give 1.2 ms and then 1.8 ms.
	 */
	private static void collectTimings() {
		final int ready = queryFrame ^ 1;
		if (!queryPending[ready]) return;
		final int[] ids = queryIds[ready];
		if (GL15.glGetQueryObjecti(ids[ids.length - 1], GL15.GL_QUERY_RESULT_AVAILABLE) == 0) return;
		queryPending[ready] = false;
		final long[] timestamps = new long[ids.length];
		for (int i = 0; i < ids.length; i++) timestamps[i] = GL33.glGetQueryObjecti64(ids[i], GL15.GL_QUERY_RESULT);
		for (int i = 0; i < QUERY_NAMES.length; i++)
			recordTiming(QUERY_NAMES[i], (timestamps[i + 1] - timestamps[i]) / 1_000_000.0D);
		// The total span from the first stamp to the last is recorded under its own name.
		recordTiming(text106(), (timestamps[ids.length - 1] - timestamps[0]) / 1_000_000.0D);
	}

	/**
	 * A LinkedHashMap keeps the stage names in first-recorded order for the log line.
	 */
	private static final Map<String, double[]> timings = new LinkedHashMap<>();

	/**
	 * Keeps a running sum, a sample count and a maximum per name; logTimings clears them after
	 * each log.
	 */
	private static void recordTiming(final String name, final double milliseconds) {
		final double[] values = timings.computeIfAbsent(name, key -> new double[3]);
		values[0] += milliseconds;
		values[1] += 1.0D;
		values[2] = Math.max(values[2], milliseconds);
	}

	/**
	 * Logs at most once per interval, giving each name's average (sum divided by count, with count
	 * at least 1) beside its maximum, then starts the sums again.
	 */
	private static void logTimings() {
		final long now = System.nanoTime();
		if (now - lastLogNanos < text107()) return;
		lastLogNanos = now;
		final StringBuilder builder = new StringBuilder(String.format(Locale.ROOT, text108(), fboWidth, fboHeight,
				passCount));
		timings.forEach((name, values) -> builder.append(String.format(Locale.ROOT, text109(), name,
				values[0] / Math.max(values[1], 1.0D), values[2])));
		MrityuDemo.LOGGER.info(builder.toString());
		timings.clear();
	}

	/**
	 * lastLogNanos holds the System.nanoTime value of the last log line; buildPass sets passCount
	 * each frame while profiling.
	 */
	private static long lastLogNanos;
	private static int passCount;

	/** A colour texture and the framebuffer that renders into it. */
	static final class Target {
		int texture;
		int framebuffer;
		int width;
		int height;
	}

	/** A per-program uniform sink with lazily discovered array sizes. Textures occupy units 3+. */
	private static final class IIII implements Uniforms {
		/**
		 * Active-uniform sizes are cached per program object and never removed.
		 */
		private static final Map<ShaderProgram, Map<String, Integer>> uniformSizes = new HashMap<>();
		/**
		 * Shared one-element buffers that receive the size and type from glGetActiveUniform; both
		 * are cleared before each query.
		 */
		private static final IntBuffer sizeBuf = BufferUtils.createIntBuffer(1);
		private static final IntBuffer typeBuf = BufferUtils.createIntBuffer(1);
		/** Scratch for {@link #vec4s}; grown only for unusually wide arrays. */
		private static FloatBuffer floatBuf = BufferUtils.createFloatBuffer(64);
		ShaderProgram program;
		/**
		 * The next texture unit to hand out; runPass sets it to 3 before each pass.
		 */
		int textureCount;

		private int location(final String name) {
			return program.location(name);
		}

		/** Declared element count of {@code name}, or 0 if it is not an active uniform. */
		private static int arraySize(final ShaderProgram program, final String name) {
			Map<String, Integer> sizes = uniformSizes.get(program);
			if (sizes == null) {
				sizes = new HashMap<>();
				final int total = GL20.glGetProgrami(program.id, GL20.GL_ACTIVE_UNIFORMS);
				for (int index = 0; index < total; index++) {
					sizeBuf.clear();
					typeBuf.clear();
					// Names are read with a 256-character limit. Array uniforms are reported with
					// a subscript such as [0], and cutting at '[' stores them under the base name
					// that vec4s looks up.
					final String declared = GL20.glGetActiveUniform(program.id, index, 256, sizeBuf, typeBuf);
					final int subscript = declared.indexOf('[');
					sizes.put(subscript >= 0 ? declared.substring(0, subscript) : declared, sizeBuf.get(0));
				}
				uniformSizes.put(program, sizes);
			}
			final Integer size = sizes.get(name);
			return size == null ? 0 : size;
		}

		@Override
		public void f1(final String name, final float value) {
			final int location = location(name);
			if (location >= 0) GL20.glUniform1f(location, value);
		}

		public void f2(final String name, final float x, final float y) {
			final int location = location(name);
			if (location >= 0) GL20.glUniform2f(location, x, y);
		}

		public void f3(final String name, final float x, final float y, final float z) {
			final int location = location(name);
			if (location >= 0) GL20.glUniform3f(location, x, y, z);
		}

		@Override
		public void f4(final String name, final float x, final float y, final float z, final float w) {
			final int location = location(name);
			if (location >= 0) GL20.glUniform4f(location, x, y, z, w);
		}

		@Override
		public void vec4s(final String name, final float[] values) {
			// Tries the name with a suffix first, then the bare name, and returns without
			// uploading if neither is active.
			int location = location(name + text110());
			if (location < 0) location = location(name);
			if (location < 0) return;
			final int declared = arraySize(program, name);
			// When more vec4s are supplied than the uniform declares, only the declared count is
			// copied and uploaded: a declared size of 8 with 48 floats uploads 32. When the size
			// is unknown or the data fits, the whole array is uploaded.
			if (declared > 0 && values.length / 4 > declared) {
				if (floatBuf.capacity() < declared * 4) floatBuf = BufferUtils.createFloatBuffer(declared * 4);
				floatBuf.clear();
				floatBuf.put(values, 0, declared * 4).flip();
				GL20.glUniform4fv(location, floatBuf);
			} else {
				GL20.glUniform4fv(location, values);
			}
		}

		@Override
		public void texture(final String name, final String path) {
			// Resolves the path in a fixed namespace through FxTextures and then binds the result
			// like any other GL texture.
			glTexture(name, FxTextures.get(FxTextures.qualify(text111(), path)));
		}

		@Override
		public void glTexture(final String name, final int glTexture) {
			final int location = location(name);
			// Skips uniforms that are not active, texture 0, and any request once 16 units are in
			// use. Otherwise it takes the next free unit, so each texture in a pass gets its own
			// unit.
			if (location < 0 || textureCount >= 16 || glTexture == 0) return;
			final int unit = textureCount++;
			bindUnit(unit, glTexture, 0);
			GL20.glUniform1i(location, unit);
		}

		/** Decodes a stored constant; the key mixes in the lookup class name and the constant's name. */
		private static Object b(MethodHandles.Lookup lookup, String name, Class<?> type, String data) {
			// Same scheme as amu, but with its own XOR value and this nested class as the lookup
			// class, so its constants get their own keys.
			int key = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0xd2d53c1f;
			final char[] chars = data.toCharArray();
			for (int index = 0; index < chars.length; index++) {
				key = key * 1103515245 + 12345;
				chars[index] ^= key >>> 16;
			}
			if (type == long.class) {
				return (long) chars[0] << 48 | (long) chars[1] << 32 | (long) chars[2] << 16 | chars[3];
			}
			if (type == int.class) {
				return chars[0] << 16 | chars[1];
			}
			return new String(chars).intern();
		}

		/**
		 * Uses cell 111; its value is the suffix that vec4s tries first.
		 */
		private static final String text110() {
			Linkage linked;
			if ((linked = Linkage.cells.get(111)) == null) try {
				linked = Linkage.keep(111, Linkage.constant(handle1(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError ex) {
				linked = Linkage.keep(111, null, ex);
			}
			return (String) linked.get();
		}

		/**
		 * Same as handle0, but it resolves the bootstrap in this nested class and caches it in
		 * cell 112.
		 */
		private static final MethodHandle handle1() {
			Linkage linked;
			if ((linked = Linkage.cells.get(112)) == null) try {
				final MethodHandle bootstrap = MethodHandles.lookup().findStatic(IIII.class, "", type1());
				linked = Linkage.keep(112, bootstrap, null);
			} catch (ReflectiveOperationException ex) {
				linked = Linkage.keep(112, null, Linkage.failure(ex));
			} catch (LinkageError ex) {
				linked = Linkage.keep(112, null, ex);
			}
			return (MethodHandle) linked.get();
		}
		private static final MethodType type1() {
			final Class<?>[] parameters = new Class<?>[] {MethodHandles.Lookup.class,String.class,Class.class,String.class};
			return MethodType.methodType(Object.class, parameters);
		}

		/**
		 * Uses cell 113; its value is the namespace that texture qualifies paths with.
		 */
		private static final String text111() {
			Linkage linked;
			if ((linked = Linkage.cells.get(113)) == null) try {
				linked = Linkage.keep(113, Linkage.constant(handle1(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError ex) {
				linked = Linkage.keep(113, null, ex);
			}
			return (String) linked.get();
		}
	}
	/**
	 * One cached resolution outcome per constant: either a value or the LinkageError raised while
	 * resolving it.
	 */
	private static final class Linkage {
		/**
		 * 114 slots, indexed by the fixed cell numbers used by the textN and handle methods.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(114);
		final Object value; final LinkageError error;
		Linkage(Object value, LinkageError error) { this.value = value; this.error = error; }
		static Linkage keep(int id, Object value, LinkageError error) {
			// compareAndSet keeps the first result stored, and the cell read back is whichever
			// result won, so every caller sees the same outcome.
			cells.compareAndSet(id, null, new Linkage(value, error));
			return cells.get(id);
		}
		/**
		 * Rethrows the stored error on every call, so a constant that failed once keeps failing
		 * the same way.
		 */
		Object get() { if (error != null) throw error; return value; }

		static Object site(MethodHandle bootstrap, Object... args) {
			try {
				Object made = bootstrap.invokeWithArguments(args);
				if (!(made instanceof CallSite)) throw new ClassCastException();
				if (!((CallSite) made).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
				return made;
			} catch (Error err) { throw err;
			} catch (Throwable problem) { throw new BootstrapMethodError(problem); }
		}

		/**
		 * Checks that the bootstrap takes at least two parameters with a Lookup first, invokes it
		 * with the arguments, and passes the result through an identity handle of the requested
		 * type, which casts or unboxes it. Errors propagate unchanged, and any other throwable
		 * becomes a BootstrapMethodError, a LinkageError that the callers cache.
		 */
		static Object constant(MethodHandle bootstrap, Object... args) {
			try {
				if (bootstrap.type().parameterCount() < 2
						|| bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
						throw new BootstrapMethodError();
				return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
			} catch (Error err) { throw err;
			} catch (Throwable problem) { throw new BootstrapMethodError(problem); }
		}

		/**
		 * Maps a reflective lookup exception onto the matching LinkageError. A LinkageError cause
		 * is returned as it is; otherwise illegal-access, no-such-method and no-such-field
		 * exceptions get their own error types and anything else becomes
		 * IncompatibleClassChangeError, with the original kept as the cause.
		 */
		static LinkageError failure(ReflectiveOperationException ex) {
			if (ex.getCause() instanceof LinkageError) return (LinkageError) ex.getCause();
			LinkageError out = new IncompatibleClassChangeError(ex.getMessage());
			if (ex instanceof IllegalAccessException) out = new IllegalAccessError(ex.getMessage());
			if (ex instanceof NoSuchMethodException) out = new NoSuchMethodError(ex.getMessage());
			if (ex instanceof NoSuchFieldException) out = new NoSuchFieldError(ex.getMessage());
			out.initCause(ex.getCause() == null ? ex : ex.getCause());
			return out;
		}
		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(Throwable problem) throws T { throw (T) problem; }
	}
}
