/*
 * Draws a timed effect over up to twelve occupied slots. drawWorld passes the animation time to
 * renderSlots. For each taken slot, renderSlots draws a fading, pulsing line from a moving marker
 * down to the slot. When ctx.reached(92.0f) is true, it calls renderOrb for that slot, which
 * bursts block debris and particles and plays a cue there. addPasses adds a warm screen pass
 * around time 92, and writeIcon fills an icon model with strokes, dots and an arc. The two
 * constants that renderOrb uses are resolved lazily through the Linkage cells, and each resolved
 * value or error is cached per cell.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public final class IlII1 implements AttackRenderer {
    /**
     * Levels 4 and up get one packed color and lower levels get the other. Both ends of the slot
     * line call this, so they always share a color and differ only in alpha.
     */
    private static int pickColor(AttackView ctx) {
        return ctx.level() >= 4 ? -793933 : -1777712;
    }

    @Override
    public void drawWorld(AttackView ctx) {
        WorldDrawing batch = ctx.lines();
        float progress = ctx.time();
        renderSlots(ctx, batch, progress);
    }

    private static void renderSlots(AttackView ctx, WorldDrawing batch, float progress) {
        int limit = Math.min(12, ctx.slotCount());
        for (int index = 0; index < limit; index++) {
            if (!ctx.isSlotTaken(index)) continue;
            if (progress < 18.0f || progress > 94.0f) continue;

            Vec3 finalPos = ctx.slot(index);
            Vec3 pos = slotPosition(ctx, finalPos, progress, index);

            // The first factor's argument goes from 0 at time 26 to 1 at time 32, and the second's
            // goes from 0 at 86 to 1 at 90. For example, at time 29 the fade-in argument is (29 -
            // 26) / 6 = 0.5.
            float fade = Easing.smoothStep((progress - 26.0f) / 6.0f)
                    * (1f - Easing.smoothStep((progress - 86.0f) / 4.0f));
            // Lines with fade at or below 0.02 are not added at all.
            if (fade > 0.02f) {
                // The pulse swings between 0.5 and 1.0. Adding the slot index shifts each slot's
                // phase so the slots do not pulse in step. With fade 1 and sin at 1, alpha peaks
                // at 0.55 × 1 × 1 = 0.55.
                float pulse = 0.75f + 0.25f * (float) Math.sin(progress * 0.25 + index);
                float alpha = 0.55f * fade * pulse;
                // The line runs from one unit below the marker to 0.1 above the slot, 0.22 wide.
                // Its far end stays faint, at alpha 0.10 × fade.
                batch.add(pos.add(0.0, -1.0, 0.0), finalPos.add(0.0, 0.1, 0.0), 0.22f,
                        Colors.withAlpha(pickColor(ctx), alpha), Colors.withAlpha(pickColor(ctx), 0.10f * fade), BlendMode.int__2).add();
            }

            if (ctx.reached(92.0f)) {
                renderOrb(ctx, finalPos, index);
            }
        }
    }

    // Slot marker position above its final position, over the course of the animation.
    static Vec3 slotPosition(AttackView ctx, Vec3 finalPos, float progress, int index) {
        // The height is 10, plus 4 × lift, minus 8.6 × slam × (1 - settle), plus 8 × settle. For
        // example, with lift = 1, slam = 1 and settle = 0, y = 10 + 4 - 8.6 = 5.4. renderSlots
        // stops at time 94, and settle's argument (progress - 95) / 10 is still negative there.
        float lift = Easing.rise(progress, 82.0f, 89.0f, 90.0f);
        float slam = Easing.easeIn(3, (progress - 89.0f) / 3.0f);
        float settle = Easing.smoothStep((progress - 95.0f) / 10.0f);

        double y = 10.0 + lift * 4.0 - 8.6 * slam * (1.0 - settle) + 8.0 * settle;
        return finalPos.add(0.0, y, 0.0);
    }

    /**
     * Takes the block at the slot from the client level. With no level loaded it falls back to
     * AIR, so the burst still runs.
     */
    private static void renderOrb(AttackView ctx, Vec3 finalPos, int index) {
        Minecraft minecraft = Minecraft.getInstance();
        StruckBlock blockState = minecraft.level == null ? StruckBlock.AIR
                : GroundAt.at(minecraft.level, finalPos).block();

        // More than six slots give size 3.5 instead of 5.5. The seed adds the loaded long
        // multiplied by the slot index, so each slot's debris seed differs by multiples of that
        // constant.
        BlockDebris.burst(ctx, finalPos, blockState,
                ctx.slotCount() > 6 ? 3.5f : 5.5f,
                ctx.seed() + loadLong0() * index);

        // Particles start 0.3 above the slot and aim straight up, tinted from the struck block.
        // The count is halved from 28 to 14 when there are more than six slots.
        ctx.bursts().add(
                finalPos.add(0.0, 0.3, 0.0), new Vector3f(0.0f, 1.0f, 0.0f), ctx.slotCount() > 6 ? 14 : 28,
                0.55f, 16.0f, 0.6f, BlockDebris.tint(blockState),
                AttackParticles.Kind.try_, BlendMode.int__2);

        // The cue is keyed to time 92 and placed at the slot converted through ctx.space() into
        // world coordinates.
        ctx.cues().playAtToo(92.0f, loadString1(), 2.0f, 1.0f,
                ctx.space().toWorld(finalPos));
    }

    @Override
    public void addPasses(AttackView ctx, ScreenPassSink batch) {
        // The warm pass is scaled by ctx.fade(92.0f, 5.0f), with its two strengths at 0.6 and 0.45
        // of that fade. Nothing is added while the fade is 0.01 or below.
        float preview = ctx.fade(92.0f, 5.0f);
        if (preview > 0.01f) {
            batch.warm(0.6f * preview, 0.45f * preview);
        }
    }

    @Override
    public void writeIcon(AttackIcons model, int verticesPerModel) {
        // Vertices are written from the given offset. The four strokes join the corners at ±0.75
        // into a closed square, each 0.16 wide. Two dots follow, then an arc centred at (0, 0.45)
        // with radius 0.3.
        model.startAt(verticesPerModel);
        float a = 0.75f;
        float ar = 0.16f;
        model.stroke(-a, -a, a, -a, ar);
        model.stroke(a, -a, a, a, ar);
        model.stroke(a, a, -a, a, ar);
        model.stroke(-a, a, -a, -a, ar);
        model.dot(-0.25f, -0.15f, 0.08f);
        model.dot(0.25f, -0.15f, 0.08f);
        model.arc(0f, 0.45f, 0.3f, 0.07f, 0.55f, 0.95f);
    }

    @Override
    public int iconSize() {
        return 10;
    }

    /**
     * A cache of resolved results, one cell per lazily loaded value. keep stores through
     * compareAndSet, so when two threads race the first stored Linkage wins and both return that
     * one. get rethrows a stored error on every call, so a failed resolution keeps failing.
     */
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(3);
        final Object value; final LinkageError error;
        Linkage(Object value, LinkageError error) { this.value = value; this.error = error; }
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error)); return cells.get(cell);
        }
        Object get() { if (error != null) throw error; return value; }
        /**
         * Calls the bootstrap and requires the result to be a CallSite whose target type equals
         * args[2]. Errors pass through unchanged, and any other throwable is wrapped in
         * BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... args) {
            try { Object site = bootstrap.invokeWithArguments(args);
                if (!(site instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) site).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
                return site; } catch (Error e) { throw e; } catch (Throwable e) { throw new BootstrapMethodError(e); }
        }
        /**
         * Refuses bootstraps with fewer than two parameters or without a Lookup first. The result
         * goes through an identity handle of type args[2], so it is converted to that type or the
         * call throws.
         */
        static Object constant(MethodHandle bootstrap, Object... args) {
            try { if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) { throw e; } catch (Throwable e) { throw new BootstrapMethodError(e); }
        }
        /**
         * Maps a reflective failure to the matching LinkageError. A LinkageError cause is returned
         * as is; otherwise the cause, or the exception itself, is attached.
         */
        static LinkageError failure(ReflectiveOperationException exception) {
            if (exception.getCause() instanceof LinkageError) return (LinkageError) exception.getCause();
            LinkageError failure = new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException) failure = new IllegalAccessError(exception.getMessage());
            if (exception instanceof NoSuchMethodException) failure = new NoSuchMethodError(exception.getMessage());
            if (exception instanceof NoSuchFieldException) failure = new NoSuchFieldError(exception.getMessage());
            failure.initCause(exception.getCause() == null ? exception : exception.getCause()); return failure;
        }
        /**
         * Rethrows any throwable without a checked-exception declaration, through an unchecked
         * cast to T.
         */
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T { throw (T) throwable; }
    }
    // Bootstrap that decodes this class's encoded constants; looked up by name.
    private static Object fj(MethodHandles.Lookup lookup, String secret, Class<?> kind, String cipher) {
        // The seed mixes the lookup class's name hash and the secret's hash. The XOR binds after
        // the addition, so it applies to their sum.
        int state = lookup.lookupClass().getName().hashCode() * 31 + secret.hashCode() ^ 0xf86d5d3a;
        char[] text = cipher.toCharArray();
        // Each character is XORed with the upper 16 bits of a fresh linear congruential step. A
        // long is then built from the first four characters, an int from the first two, and
        // anything else becomes an interned string.
        for (int index = 0; index < text.length; index++) { state = state * 1103515245 + 12345;
            text[index] ^= state >>> 16; }
        if (kind == long.class) return ((long) text[0] << 48) | ((long) text[1] << 32) | ((long) text[2] << 16) | text[3];
        if (kind == int.class) return (text[0] << 16) | text[1]; return new String(text).intern();
    }
    /**
     * Loads into cell 0 and caches either the value or the LinkageError from resolving it.
     */
    private static long loadLong0() { Linkage linkage = Linkage.cells.get(0); if (linkage == null) { try {
                linkage = Linkage.keep(0, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null); } catch (LinkageError error) { linkage = Linkage.keep(0, null, error); } }
        return (long) linkage.get(); }
    /**
     * The bootstrap handle is cached in cell 1. Reflective failures are converted through
     * Linkage.failure before caching, so later calls rethrow the same error.
     */
    private static MethodHandle bootstrapHandle() { Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) { try { linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(IlII1.class,
                        "", bootstrapType()), null); } catch (ReflectiveOperationException error) {
                linkage = Linkage.keep(1, null, Linkage.failure(error)); } catch (LinkageError error) {
                linkage = Linkage.keep(1, null, error); } } return (MethodHandle) linkage.get(); }
    /**
     * This signature matches the four-parameter bootstrap above.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters); }
    /**
     * Uses cell 2, following the same pattern as loadLong0.
     */
    private static String loadString1() { Linkage linkage = Linkage.cells.get(2); if (linkage == null) {
            try { linkage = Linkage.keep(2, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                ""), null); } catch (LinkageError error) { linkage = Linkage.keep(2, null, error); } }
        return (String) linkage.get(); }
}
