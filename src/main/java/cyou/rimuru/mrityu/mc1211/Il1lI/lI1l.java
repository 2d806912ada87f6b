/*
 * Renders one boss attack's client-side effects. drawWorld schedules sound cues around the
 * attack's first telegraph tick, addPasses fills two uniform sets and submits up to two screen
 * passes, and writeIcon draws the attack's icon from strokes and a ring. drawWorld and addPasses
 * both get target circle centres from the view's seed and the attack level through circleOffsets,
 * but each writes into its own buffer (offsets and auxOffsets). findHit reads offsets, so it only
 * gives meaningful results after drawWorld has filled that buffer in the same call. Every cue,
 * pass and uniform key comes from a lazily resolved Linkage cell, and a failure is cached as an
 * error that is rethrown on later reads.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.rimulib.mc1211.client.render.Uniforms;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.function.Consumer;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public final class lI1l implements AttackRenderer {

    /**
     * Its ordinal indexes the per-attack tables in AttackTimings: charge, fade, linger, tail and
     * strength.
     */
    private static final cyou.rimuru.mrityu.mc1211.boss.attack.AttackTimings.AttackKey ATTACK =
            cyou.rimuru.mrityu.mc1211.boss.attack.AttackTimings.AttackKey.for_;

    private static final float ONE = 1.0F, TWO = 2.0F;
    /**
     * Added to linger and tail to set how many ticks after the hit the shape pass stays visible.
     */
    private static final int WINDUP_OFFSET = 44;
    private static final float SEGMENTS = 16.0F;
    private static final float RIPPLE_RADIUS = 24.0F;
    private static final float CAP_SEGMENTS = 30.0F;
    private static final float RIB_COUNT = 48.0F;
    private static final float CROSS_SECTION = 9.0F;
    private static final float PREDISSOLVE = 5.0F;
    private static final int TOTAL_VERTICES = 24;
    private static final int RIP_COUNT = 11;
    /**
     * The first six of the RIP_COUNT positional cues use the A timing band and the rest use the B
     * band.
     */
    private static final int RIP_SPIKE_COUNT = 6;
    /**
     * Positional cues are scattered on a ring between these two distances around the camera, in
     * the XZ plane.
     */
    private static final double RIP_DIST_MIN = 2.0;
    private static final double RIP_DIST_MAX = 9.0;
    private static final float SIZE_TELEGRAPH = 24.0F;
    private static final float RIP_BODY_ALPHA = 0.8F;
    private static final float RIP_BASE_A = 43.0F;
    private static final float RIP_BAND_A = 12.0F;
    private static final float RIP_BASE_B = 26.0F;
    private static final float RIP_BAND_B = 18.0F;
    /**
     * Indexed by spike number, so its length of three must stay at least chosen.length.
     */
    private static final float[] SPIKE_SCALE = {1.0F, 0.96F, 1.04F};
    private static final float SPIKE_HOLLOW_ALPHA = 0.3F;
    private static final float OUTER_SWEEP_RADIUS = 64.0F;

    /**
     * Holds interleaved x,z offsets from the attack origin, with pair j at [2j] and [2j+1], so it
     * fits five circles. drawWorld refills it on each call.
     */
    private final double[] offsets = new double[10];
    /**
     * Indices into offsets of the circles already picked as spikes, so a circle is not picked
     * twice.
     */
    private final int[] chosen = new int[3];
    /**
     * Uniforms for the shape pass (header[5] = 1). uniformsB is copied from it and then changed
     * for the ripple pass (header[5] = 2).
     */
    private final IIII uniformsA = new IIII();
    private final IIII uniformsB = new IIII();
    /**
     * A separate offsets buffer for addPasses, so its cached targets survive drawWorld overwriting
     * offsets.
     */
    private final double[] auxOffsets = new double[10];
    /**
     * The circle count matching auxOffsets. drawWorld uses a local of the same name instead.
     */
    private int targetCount;
    /**
     * The view object whose seed last filled auxOffsets. It is compared by reference.
     */
    private Object lastTarget;

    public static void register(final AttackRenderers registry) {
        // Registers a new instance under the key decoded into cell 0.
        registry.add(linkedConstant0(), new lI1l());
    }

    @Override
    public void drawWorld(final AttackView ctx) {
        final cyou.rimuru.mrityu.mc1211.boss.attack.AttackDefinition state = ctx.attack();
        final boolean flipped = ctx.side();
        final float currentTime = ctx.time();
        // Returns with nothing scheduled when this side has no telegraph or the view's time is
        // NaN.
        if (state.telegraphCount(flipped) <= 0 || Float.isNaN(currentTime)) {
            return;
        }
        final AttackSoundCues renderer = ctx.cues();
        final int idx = ATTACK.ordinal();
        // The first telegraph's tick is the hit moment that the other ticks are measured from.
        final int hitTime = state.telegraph(flipped, 0).tick();
        // Warning starts at the first anchor's sample tick, or at -windup when there are no
        // anchors, and is then pushed later by the attack's charge time.
        final int warningStart = (state.anchorCount() > 0
                ? state.anchor(0).sampleTick() : -state.windup)
                + cyou.rimuru.mrityu.mc1211.boss.attack.AttackTimings.charge[idx];
        // For example, with hitTime 60 and a fade of 10, the looping cue stops and the fade cue
        // plays at tick 50.
        final int fadeEnd = hitTime - cyou.rimuru.mrityu.mc1211.boss.attack.AttackTimings.fade[idx];
        final Vec3 origin = ctx.slot(0);
        final Vec3 player = EffectRunner.cameraPosition();
        renderer.setRange(linkedConstant1(), 192F);
        // Loops at volume 0.7 from the start of the windup until fadeEnd, placed at the attack
        // origin.
        renderer.loop(linkedConstant2(), -state.windup,
                fadeEnd, 0.7F, origin);
        renderer.playEverywhere(warningStart, linkedConstant3(), ONE, ONE);
        renderer.playEverywhere(fadeEnd, linkedConstant4(), ONE, ONE);
        renderer.playEverywhere(hitTime, linkedConstant5(), ONE, ONE);

        // When slot 0 is empty the count is zero, so no circles are tested, no spikes are picked
        // and every scattered cue can play. The level is clamped to at least 1 for both
        // circleOffsets and circleRadius.
        int targetCount = ctx.isSlotTaken(0) ? cyou.rimuru.mrityu.mc1211.boss.attack.moves.IIll.circleOffsets(ctx.seed(),
                Math.max(1, state.level), offsets) : 0;
        final double damageRange = cyou.rimuru.mrityu.mc1211.boss.attack.moves.IIll.circleRadius(Math.max(1, state.level));
        renderer.setRange(linkedConstant6(), SIZE_TELEGRAPH);
        for (int i = 0; i < RIP_COUNT; i++) {
            // radius holds the tick passed to playAt. With a random value of 0.5, the first six
            // cues fall at hitTime - 37 and the other five at hitTime - 17.
            final float radius = i < RIP_SPIKE_COUNT
                    ? hitTime - RIP_BASE_A + RIP_BAND_A * ctx.seededRandom(60 + i)
                    : hitTime - RIP_BASE_B + RIP_BAND_B * ctx.seededRandom(60 + i);
            // Seed slots 60, 80, 100 and 120 (plus i) keep each cue's timing, angle, distance and
            // pitch independent yet repeatable for the same seed.
            final double angle = ctx.seededRandom(80 + i) * Math.PI * 2.0;
            final double distance = RIP_DIST_MIN + (RIP_DIST_MAX - RIP_DIST_MIN) * ctx.seededRandom(100 + i);
            final double x = player.x + Math.cos(angle) * distance;
            final double z = player.z + Math.sin(angle) * distance;
            // A cue is skipped when its point lies inside any damage circle, so the scattered
            // sounds stay outside the hit zones.
            if (findHit(origin, x, z, targetCount, damageRange) < 0) {
                renderer.playAt(radius, linkedConstant7(), RIP_BODY_ALPHA,
                        0.85F + 0.3F * ctx.seededRandom(120 + i),
                        new Vec3(x, origin.y, z));
            }
        }

        // Up to three spikes, picked in order of horizontal distance from the camera to each
        // circle centre, nearest first.
        final int spikeCount = Math.min(chosen.length, targetCount);
        for (int i = 0; i < spikeCount; i++) {
            int nearest = -1;
            double nearestDistance = Double.MAX_VALUE;
            for (int j = 0; j < targetCount; j++) {
                boolean used = false;
                // Scans the earlier picks so a circle already chosen is passed over. This makes
                // selection quadratic, which is cheap for at most five circles.
                for (int k = 0; k < i; k++) {
                    used |= chosen[k] == j;
                }
                final double distance = Math.hypot(origin.x + offsets[j * 2] - player.x,
                        origin.z + offsets[j * 2 + 1] - player.z);
                if (!used && distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = j;
                }
            }
            chosen[i] = nearest;
            final Vec3 center = new Vec3(origin.x + offsets[nearest * 2],
                    origin.y, origin.z + offsets[nearest * 2 + 1]);
            // The nearest spike plays at full volume and the others at 1/sqrt(count). With four
            // circles that gives 0.5. Each spike uses its own scale from SPIKE_SCALE.
            renderer.playAt(warningStart, linkedConstant8(), i == 0
                    ? 1.0F : (float) (1.0 / Math.sqrt(targetCount)), SPIKE_SCALE[i], center);
        }

        // The hit cue at the camera drops to 0.3 volume when the camera stands inside a damage
        // circle.
        final float hollowAlpha = findHit(origin, player.x, player.z,
                targetCount, damageRange) >= 0 ? SPIKE_HOLLOW_ALPHA : 1.0F;
        renderer.playAt(hitTime, linkedConstant9(), hollowAlpha, 1.0F, player);

        // Within six ticks after the hit, loops near the origin for the first telegraph are
        // stopped within OUTER_SWEEP_RADIUS.
        if (ctx.reached(hitTime) && currentTime - hitTime <= 6.0F) {
            renderer.stopLoopsNear(origin, ctx.telegraphTick(0), OUTER_SWEEP_RADIUS);
        }
    }

    /**
     * Returns the index of the first circle whose centre, origin plus offsets pair, is within
     * range of (x, z) in the XZ plane, or -1 if there is none. Only the first count pairs are
     * read.
     */
    private int findHit(final Vec3 origin, final double x, final double z,
                        final int count, final double range) {
        for (int i = 0; i < count; i++) {
            if (Math.hypot(origin.x + offsets[i * 2] - x, origin.z + offsets[i * 2 + 1] - z) <= range) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void addPasses(final AttackView ctx, final ScreenPassSink sink) {
        final cyou.rimuru.mrityu.mc1211.boss.attack.AttackDefinition state = ctx.attack();
        final boolean flipped = ctx.side();
        final float currentTime = ctx.time();
        final int idx = ATTACK.ordinal();
        final int startTick = cyou.rimuru.mrityu.mc1211.boss.attack.AttackTimings.linger[idx];
        final int hitTick = state.telegraphCount(flipped) > 0
                ? state.telegraph(flipped, 0).tick() : 0;
        // The envelope is the product of three terms. If each smooth term runs from 0 to 1 across
        // its window, it ramps in over 10 ticks from -windup, holds at 1 until the hit, sinks to
        // 0.45 over the linger time, then fades to 0 over the next 26.4 ticks.
        final float global = smooth(-state.windup, -state.windup + 10.0F, currentTime)
                * (1.0F - 0.55F * smooth(hitTick, hitTick + startTick, currentTime))
                * (1.0F - smooth(hitTick + startTick,
                        hitTick + startTick + 26.400002F, currentTime));
        // The overall effect strength is shown even when there is no telegraph or slot 0 is empty,
        // because those checks come after this.
        if (global > 0.0F) {
            sink.show(cyou.rimuru.mrityu.mc1211.boss.attack.AttackTimings.strength[idx] * global);
        }
        if (state.telegraphCount(flipped) <= 0 || !ctx.isSlotTaken(0)) {
            return;
        }
        // Target offsets are recomputed only when a new context is seen
        if (lastTarget != ctx) {
            lastTarget = ctx;
            targetCount = cyou.rimuru.mrityu.mc1211.boss.attack.moves.IIll.circleOffsets(ctx.seed(),
                    Math.max(1, state.level), auxOffsets);
        }
        // Unlike drawWorld, warningStart here excludes the charge time. chargeEnd adds it back.
        final int warningStart = state.anchorCount() > 0
                ? state.anchor(0).sampleTick() : -state.windup;
        final int chargeEnd = warningStart + cyou.rimuru.mrityu.mc1211.boss.attack.AttackTimings.charge[idx];
        // Here fadeEnd holds the fade length from the table, not an absolute tick. h[7] subtracts
        // it from hitTick and h[11] sends it in seconds.
        final int fadeEnd = cyou.rimuru.mrityu.mc1211.boss.attack.AttackTimings.fade[idx];
        final float localTime = currentTime - hitTick;
        // localTime is in ticks relative to the hit. For example, with linger 10 and tail 6, the
        // shape shows until 60 ticks after the hit.
        final boolean showShape = localTime
                < startTick + WINDUP_OFFSET + cyou.rimuru.mrityu.mc1211.boss.attack.AttackTimings.tail[idx];
        // Because showRipple also requires showShape, the early return happens once the shape
        // window has passed.
        final boolean showRipple = localTime >= 0.0F && showShape;
        if (!showShape && !showRipple) {
            return;
        }
        // True only during the first four ticks after the hit.
        final boolean chargeOnly = localTime >= 0.0F && localTime < 4.0F;
        final Vec3 origin = ctx.slot(0);
        final Vec3 player = EffectRunner.cameraPosition();
        final int type = cyou.rimuru.mrityu.mc1211.boss.attack.IIll.foldSeed(ctx.seed());
        final float hitRadius = (float) cyou.rimuru.mrityu.mc1211.boss.attack.moves.IIll.circleRadius(Math.max(1, state.level));

        final float[] tVec = uniformsA.vec4Array;
        // Zeroing first keeps stale circle entries from a larger earlier count, and the unused
        // slots 3 and 11, at 0.
        Arrays.fill(tVec, 0F);
        // Positions are sent relative to the camera, as floats. Slots 0–2 hold the origin offset.
        tVec[0] = (float) (origin.x - player.x);
        tVec[1] = (float) (origin.y - player.y);
        tVec[2] = (float) (origin.z - player.z);
        // Ticks are divided by 20 to give seconds. Slot 4 is time since the hit and slot 5 is time
        // since charge end.
        tVec[4] = localTime / 20.0F;
        tVec[5] = (currentTime - chargeEnd) / 20.0F;
        tVec[6] = SeedShape.low(type);
        tVec[7] = SeedShape.high(type);
        // A 5-tick ramp starting at warningStart.
        tVec[8] = smooth(warningStart, warningStart + PREDISSOLVE, currentTime);
        // The origin floored to whole blocks, relative to the camera.
        tVec[9] = (float) (Mth.floor(origin.x) - player.x);
        tVec[10] = (float) (Mth.floor(origin.z) - player.z);
        for (int i = 0; i < targetCount; i++) {
            // Circle i takes the vec4 at 12 + 4i, holding its camera-relative centre and radius,
            // plus one random value at 32 + i. Five circles reach index 36 of the 64 floats.
            final int base = 12 + i * 4;
            tVec[base] = (float) (origin.x + auxOffsets[i * 2] - player.x);
            tVec[base + 1] = (float) (origin.y - player.y);
            tVec[base + 2] = (float) (origin.z + auxOffsets[i * 2 + 1] - player.z);
            tVec[base + 3] = hitRadius;
            tVec[32 + i] = ctx.seededRandom(40 + i);
        }

        final float[] h = uniformsA.header;
        // The header packs four vec4 uniforms. Slot 4 carries the attack ordinal as a float, and
        // slot 5 marks the pass (1 for the shape).
        h[0] = ONE;
        h[1] = currentTime / 20.0F;
        h[2] = ctx.seededRandom(0);
        h[3] = ONE;
        h[4] = idx;
        h[5] = ONE;
        h[6] = cyou.rimuru.mrityu.mc1211.boss.attack.AttackTimings.strength[idx] * global;
        // The 0.35 intensity ramps in over 10 ticks after warningStart and ramps out between
        // hitTick minus the fade length and hitTick plus linger.
        h[7] = 0.35F * smooth(warningStart, warningStart + 10.0F, currentTime)
                * (1.0F - smooth(hitTick - fadeEnd, hitTick + startTick, currentTime));
        h[8] = startTick / 20.0F;
        h[9] = 2.2F;
        h[10] = cyou.rimuru.mrityu.mc1211.boss.attack.AttackTimings.tail[idx] / 20.0F;
        h[11] = fadeEnd / 20.0F;
        h[12] = SEGMENTS;
        h[13] = RIPPLE_RADIUS;
        h[14] = CROSS_SECTION;
        h[15] = targetCount;

        // Both arrays must be fully written before this copy. Afterwards only the pass marker and
        // the two segment counts differ in the ripple set.
        System.arraycopy(h, 0, uniformsB.header, 0, h.length);
        System.arraycopy(tVec, 0, uniformsB.vec4Array, 0, tVec.length);
        uniformsB.header[5] = TWO;
        uniformsB.header[12] = CAP_SEGMENTS;
        uniformsB.header[13] = RIB_COUNT;

        // The shape pass gets true and the ripple pass gets false as the fourth argument to
        // attackPass.
        if (showShape) {
            sink.attackPass(linkedConstant10(), ATTACK, chargeOnly, true, uniformsA);
        }
        if (showRipple) {
            sink.attackPass(linkedConstant11(), ATTACK, chargeOnly, false, uniformsB);
        }
    }

    /**
     * Narrows AttackTimings.smoothStep's double result to a float for the uniform math.
     */
    private static float smooth(final float start, final float end, final float time) {
        return (float) cyou.rimuru.mrityu.mc1211.boss.attack.AttackTimings.smoothStep(start, end, time);
    }

    @Override
    public void writeIcon(final AttackIcons writer, final int offset) {
        // Writes five primitives starting at offset: three near-vertical strokes, a full-width
        // horizontal stroke at y 0.5, and a ring.
        writer.startAt(offset);
        writer.stroke(-0.6F, -0.95F, -0.6F, -0.05F, 0.06F);
        writer.stroke(0.0F, -0.7F, 0.0F, 0.15F, 0.06F);
        writer.stroke(0.6F, -0.9F, 0.6F, -0.1F, 0.06F);
        writer.stroke(-0.95F, 0.5F, 0.95F, 0.5F, 0.08F);
        writer.ring(0.25F, 0.68F, 0.2F, 0.06F);
    }

    @Override
    public int iconSize() {
        // A fixed constant, not computed from writeIcon's calls, so changing the icon's primitives
        // does not update it.
        return TOTAL_VERTICES;
    }

    // Decodes a constant keyed on the calling class and the requested name
    private static Object I(MethodHandles.Lookup lookup, String name, Class<?> kind, String value) {
        // The seed mixes the hash of the lookup's class name, the name's hash and a fixed XOR. A
        // linear congruential step then advances it per char, and each char is XORed with the
        // seed's upper bits. The result is read as a long from four chars, an int from two, or
        // otherwise an interned string.
        int seed = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0xce970a7f;
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            seed = seed * 1103515245 + 12345;
            chars[i] = (char) (chars[i] ^ (seed >>> 16));
        }
        if (kind == long.class) {
            return ((long) chars[0] << 48) | ((long) chars[1] << 32) | ((long) chars[2] << 16) | (long) chars[3];
        }
        if (kind == int.class) {
            return (chars[0] << 16) | chars[1];
        }
        return new String(chars).intern();
    }

    private static String linkedConstant0() {
        // Cell 0 is resolved on first use. A LinkageError is stored too, so every later call
        // rethrows that same error instead of retrying.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                // keep stores with compare-and-set, so under a race the first stored result wins
                // and every caller returns that one.
                linked = Linkage.keep(0,
                        Linkage.constant(linkedHandle0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        return (String) linked.get();
    }

    private static MethodHandle linkedHandle0() {
        // Cell 1 caches the handle to I, which every constant in the outer class uses as its
        // decoding method.
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(lI1l.class, "", handleType0()), null);
            } catch (ReflectiveOperationException error) {
                // Reflection exceptions are mapped to a matching LinkageError before caching, so
                // get can rethrow them without a checked-exception declaration.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType handleType0() {
        // Matches I's parameters so findStatic can bind it. Changing I's signature requires
        // changing this.
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static String linkedConstant1() {
        // Same resolve-and-cache pattern as linkedConstant0, for cell 2.
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.constant(linkedHandle0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String linkedConstant2() {
        // Cell 3 holds the looping cue's key. Cells 4–6 hold the three global cues, and cells 7–10
        // hold the range, scattered, spike and hit cues.
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.constant(linkedHandle0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String linkedConstant3() {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.constant(linkedHandle0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String linkedConstant4() {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.constant(linkedHandle0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String linkedConstant5() {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.constant(linkedHandle0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String linkedConstant6() {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.constant(linkedHandle0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String linkedConstant7() {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.constant(linkedHandle0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String linkedConstant8() {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.constant(linkedHandle0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String linkedConstant9() {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.constant(linkedHandle0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String linkedConstant10() {
        // Cells 11 and 12 hold the keys for the shape and ripple passes.
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11,
                        Linkage.constant(linkedHandle0(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String linkedConstant11() {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12,
                        Linkage.constant(linkedHandle0(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Carries one pass's uniform values and uploads them when the sink hands it a Uniforms target.
     */
    private static final class IIII implements Consumer {

        private final float[] header = new float[16];
        /**
         * Sixteen vec4s, laid out as addPasses writes them.
         */
        private final float[] vec4Array = new float[64];

        @Override
        public void accept(Object target) {
            // The raw Consumer type means a non-Uniforms argument fails here with
            // ClassCastException.
            upload((Uniforms) target);
        }

        public void upload(final Uniforms u) {
            // The header is sent as four vec4 uniforms of four consecutive floats each, followed
            // by the whole array.
            u.f4(linkedConstant12(), header[0], header[1], header[2], header[3]);
            u.f4(linkedConstant13(), header[4], header[5], header[6], header[7]);
            u.f4(linkedConstant14(), header[8], header[9], header[10], header[11]);
            u.f4(linkedConstant15(), header[12], header[13], header[14], header[15]);
            u.vec4s(linkedConstant16(), vec4Array);
        }

        // Decodes a constant keyed on the calling class and the requested name
        private static Object Q(MethodHandles.Lookup lookup, String name, Class<?> kind, String value) {
            // Same scheme as I, but with its own XOR constant, and keyed on the lookup class,
            // which is IIII for its own cells.
            int seed = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x679b9149;
            char[] chars = value.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                seed = seed * 1103515245 + 12345;
                chars[i] = (char) (chars[i] ^ (seed >>> 16));
            }
            if (kind == long.class) {
                return ((long) chars[0] << 48) | ((long) chars[1] << 32) | ((long) chars[2] << 16) | (long) chars[3];
            }
            if (kind == int.class) {
                return (chars[0] << 16) | chars[1];
            }
            return new String(chars).intern();
        }

        private static String linkedConstant12() {
            // Cells 13–18 belong to this class and are resolved through linkedHandle1, not
            // linkedHandle0.
            Linkage linked = Linkage.cells.get(13);
            if (linked == null) {
                try {
                    linked = Linkage.keep(13,
                            Linkage.constant(linkedHandle1(), MethodHandles.lookup(), "", String.class, ""),
                            null);
                } catch (LinkageError error) {
                    linked = Linkage.keep(13, null, error);
                }
            }
            return (String) linked.get();
        }

        private static MethodHandle linkedHandle1() {
            Linkage linked = Linkage.cells.get(14);
            if (linked == null) {
                try {
                    // Binds Q in IIII, the decoding method for this class's constants.
                    linked = Linkage.keep(14, MethodHandles.lookup().findStatic(IIII.class, "", handleType1()), null);
                } catch (ReflectiveOperationException error) {
                    linked = Linkage.keep(14, null, Linkage.failure(error));
                } catch (LinkageError error) {
                    linked = Linkage.keep(14, null, error);
                }
            }
            return (MethodHandle) linked.get();
        }

        private static MethodType handleType1() {
            Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
            return MethodType.methodType(Object.class, parameters);
        }

        private static String linkedConstant13() {
            Linkage linked = Linkage.cells.get(15);
            if (linked == null) {
                try {
                    linked = Linkage.keep(15,
                            Linkage.constant(linkedHandle1(), MethodHandles.lookup(), "", String.class, ""),
                            null);
                } catch (LinkageError error) {
                    linked = Linkage.keep(15, null, error);
                }
            }
            return (String) linked.get();
        }

        private static String linkedConstant14() {
            Linkage linked = Linkage.cells.get(16);
            if (linked == null) {
                try {
                    linked = Linkage.keep(16,
                            Linkage.constant(linkedHandle1(), MethodHandles.lookup(), "", String.class, ""),
                            null);
                } catch (LinkageError error) {
                    linked = Linkage.keep(16, null, error);
                }
            }
            return (String) linked.get();
        }

        private static String linkedConstant15() {
            Linkage linked = Linkage.cells.get(17);
            if (linked == null) {
                try {
                    linked = Linkage.keep(17,
                            Linkage.constant(linkedHandle1(), MethodHandles.lookup(), "", String.class, ""),
                            null);
                } catch (LinkageError error) {
                    linked = Linkage.keep(17, null, error);
                }
            }
            return (String) linked.get();
        }

        private static String linkedConstant16() {
            Linkage linked = Linkage.cells.get(18);
            if (linked == null) {
                try {
                    linked = Linkage.keep(18,
                            Linkage.constant(linkedHandle1(), MethodHandles.lookup(), "", String.class,
                            ""), null);
                } catch (LinkageError error) {
                    linked = Linkage.keep(18, null, error);
                }
            }
            return (String) linked.get();
        }
    }

    private static final class Linkage {

        /**
         * One cell per cached constant or handle, indices 0–18. Adding a constant means growing
         * this size.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(19);
        final Object value;
        final LinkageError error;
        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }
        static Linkage keep(int cell, Object value, LinkageError error) {
            // Never overwrites a filled cell. It returns whatever the cell holds after the
            // attempt.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }
        /**
         * Rethrows the stored error, so a failed resolution fails the same way every time.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }
        /**
         * Runs a bootstrap and requires a CallSite whose target type equals args[2]. Errors pass
         * through, and other throwables are wrapped in BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object made = bootstrap.invokeWithArguments(args);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) made).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                // Rejects a bootstrap whose first parameter is not a Lookup or that has fewer than
                // two parameters.
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // Passing the result through identity for the type in args[2] checks it against
                // that type before it is returned.
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }
        static LinkageError failure(ReflectiveOperationException thrown) {
            // A LinkageError cause is returned as-is. Otherwise the error type follows the
            // exception: IllegalAccessError, NoSuchMethodError, NoSuchFieldError, or
            // IncompatibleClassChangeError by default.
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
            // The cause is the original's own cause when present, otherwise the original
            // exception.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            // The unchecked cast to T is erased, so any throwable leaves without being declared.
            // The return type lets callers write throw pass(e).
            throw (T) thrown;
        }
    }
}
