/*
 * Drives client-side boss glow effects. tick runs each client tick: it plays two warning sounds
 * when an enraged boss of tier 4 or higher is seen again within a time window, and it records
 * whether any boss is within range. collect then builds post-processing passes that carry
 * camera-relative glow points for each eligible boss. Per-boss state lives in a shared map that
 * tick creates and clears. The static active flag set by tick gates collect, so tick must run
 * before collect for a frame to get current results. Constants and uniform names come from lazily
 * linked Linkage cells, indexed 0 to 9, that are cached after their first use.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.BossGlowSlots;
import cyou.rimuru.mrityu.mc1211.boss.MrityuBoss;
import cyou.rimuru.mrityu.mc1211.client.boss.GlowSlotOffsets;
import cyou.rimuru.mrityu.mc1211.client.boss.GlowSlotPhases;
import cyou.rimuru.rimulib.mc1211.client.render.PostPass;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public final class BossEffects {
    /**
     * Range in blocks, compared against distanceTo the player in both tick and collect; bosses
     * farther away are ignored by both.
     */
    private static final double MAX_DISTANCE = 420.0D;
    /**
     * Per-boss warning state keyed by entity id; it is cleared when there is no level or player,
     * on reset, and when more than 16 entries exist after a tick.
     */
    private static final Int2ObjectOpenHashMap<BossState> states = new Int2ObjectOpenHashMap<>();
    /**
     * True only if the latest tick found at least one boss that is not removed and is within
     * range; collect returns early while it is false.
     */
    private static boolean active;

    private BossEffects() {
    }

    /**
     * Clears active first so the flag reflects only this tick, and advances GlowSlotPhases for
     * every in-range boss before reading its state.
     */
    static void tick(Minecraft minecraft) {
        active = false;
        if (minecraft.level == null || minecraft.player == null) {
            states.clear();
            return;
        }

        long tick = minecraft.level.getGameTime();
        for (MrityuBoss boss : ClientBosses.inLevel(minecraft)) {
            if (boss.isRemoved() || boss.distanceTo(minecraft.player) > MAX_DISTANCE) {
                continue;
            }

            active = true;
            GlowSlotPhases.tick(boss);
            // A new BossState starts lastTick at the linked long constant, so the first comparison
            // below uses that value rather than zero.
            BossState state = states.computeIfAbsent(boss.getId(), key -> new BossState());

            boolean rage = boss.getTier() >= 4 && boss.isEnraged();
            // Sounds fire only on the first tick rage is seen (warned still false) and only if
            // this state was last updated less than the linked window ago; with lastTick 100 and
            // tick 101, the difference is 1.
            if (rage && !state.warned && tick - state.lastTick < longConstant()) {
                Vec3 source = boss.rotateOffset(MrityuBoss.DROP_OFFSET);
                SkillEffect.playSound(minecraft.level, ModSounds.SOUND_54, source, 6.0F, 0.85F);
                SkillEffect.playSound(minecraft.level, ModSounds.SOUND_33, source, 6.0F, 1.0F);
            }

            // Written after the check so that warned holds the previous tick's rage state; leaving
            // rage clears it and allows a new warning when rage starts again.
            state.warned = rage;
            state.lastTick = tick;
        }

        // Bounds the map size: more than 16 tracked bosses drops all state, so entries are
        // recreated next tick with warned false.
        if (states.size() > 16) {
            states.clear();
        }
    }

    static boolean isActive() {
        return active;
    }

    /**
     * Clears state and the flag together; collect then produces nothing until tick runs again.
     */
    static void reset() {
        states.clear();
        active = false;
    }

    /**
     * Uses the frame's partial tick to interpolate position and yaw, and appends zero or more
     * passes per eligible boss to the caller's list.
     */
    static void collect(EffectFrameContext event, List<PostPass> passes) {
        Minecraft minecraft = event.client();
        if (minecraft.level == null || !active) {
            return;
        }

        float partialTick = event.tickProgress();
        double elapsedTicks = minecraft.level.getGameTime() + partialTick;

        for (MrityuBoss boss : ClientBosses.inLevel(minecraft)) {
            // Skips bosses that are removed, stunned, out of range, have a special tick of zero or
            // more, have a nonzero counter, are frozen, or have a deathTime of 230 or more.
            if (boss.isRemoved() || boss.isStunned() || boss.distanceTo(minecraft.player) > MAX_DISTANCE
                    || boss.getSpecialTick() >= 0L || boss.getCounter() != 0 || boss.isFrozen()
                    || !(boss.deathTime <= 0 || boss.deathTime < 230)) {
                continue;
            }

            // Tier is clamped to 1..4, so tier 0 gives 1 and tier 7 gives 4; this value picks how
            // many slots are lit and is also sent to the shader.
            int phase = Math.max(1, Math.min(4, boss.getTier()));
            int limit = BossGlowSlots.litCount(phase);

            float[] phases = new float[GlowSlotOffsets.COUNT];

            // Per-boss mask of lit slots, filled from the first limit entries of
            // BossGlowSlots.slotAt; it shadows the static active field inside this method.
            boolean[] active = new boolean[GlowSlotOffsets.COUNT];

            for (int i = 0; i < limit; i++) {
                active[BossGlowSlots.slotAt(i)] = true;
            }

            // Phases are read for every slot, lit or not, after tick has advanced them.
            for (int i = 0; i < GlowSlotOffsets.COUNT; i++) {
                phases[i] = GlowSlotPhases.phase(boss.getId(), i);
            }
            Vec3 origin = boss.getPosition(partialTick);
            float yaw = Mth.rotLerp(partialTick, boss.yRotO, boss.yRot);
            List<float[]> visible = new ArrayList<>();

            for (int slot = 0; slot < GlowSlotOffsets.COUNT; slot++) {
                if (!active[slot]) {
                    continue;
                }

                // Each slot offset is rotated by the interpolated yaw around the interpolated
                // origin, then made relative to the camera.
                Vec3 world = event.relativeToCamera(MrityuBoss.rotateVec(origin, yaw, GlowSlotOffsets.offset(boss.getId(), slot)));
                // Four floats per point: x, y, z, and a packed weight and phase, which matches the
                // vec4 layout that addPasses copies.
                visible.add(new float[] {
                    (float) world.x,
                    (float) world.y,
                    (float) world.z,
                    pack(1.0F, phases[slot])
                });
            }

            addPasses(visible, elapsedTicks, phase, passes);
        }
    }

    /**
     * Splits points into batches of at most 16, with one PostPass per batch; 20 points give two
     * passes with counts 16 and 4, and an empty list adds no pass.
     */
    private static void addPasses(List<float[]> points, double elapsedTicks, int phase, List<PostPass> passes) {
        for (int offset = 0; offset < points.size(); offset += 16) {
            // 64 floats hold 16 vec4 entries; trailing entries stay zero, and the count uniform
            // tells the shader how many are valid.
            float[] data = new float[64];
            int visible = 0;
            for (int index = offset; index < Math.min(points.size(), offset + 16); index++) {
                System.arraycopy(points.get(index), 0, data, visible * 4, 4);
                visible++;
            }

            float count = visible;
            // Ticks are converted to seconds at 20 per tick-second, so 200.5 ticks gives 10.025.
            float time = (float) (elapsedTicks / 20.0D);
            float glow = 0.21F;
            float strength = 26.0F;
            float phaseInt = phase;
            // Captured locals pin this batch's values for the lambda; uniform names are fetched
            // when the lambda runs.
            passes.add(new PostPass(stringConstant1(), uniforms -> {
                uniforms.vec4s(stringConstant2(), data);
                uniforms.f4(stringConstant3(), time, glow, strength, phaseInt);
                uniforms.f4(stringConstant4(), 0.0F, count, 0.0F, 0.0F);
                uniforms.f4(stringConstant5(), 0.0F, 0.0F, 0.0F, 0.0F);
                uniforms.f4(stringConstant6(), 0.0F, 0.0F, 0.0F, 0.0F);
            }));
        }
    }

    /**
     * The integer part is the weight clamped to 0..1 and scaled by 99; the fraction is the phase
     * clamped to 0..1 and scaled by 0.99, so it stays below 1. Weight 1 and phase 0.5 give 99 +
     * 0.495 = 99.495.
     */
    private static float pack(float count, float phase) {
        return (float) Math.floor(Mth.clamp(count, 0.0F, 1.0F) * 99.0F) + Mth.clamp(phase, 0.0F, 1.0F) * 0.99F;
    }

    // Bootstrap target that decodes an encoded constant, keyed on the calling class and the given name.
    private static Object vaj(MethodHandles.Lookup lookup, String name, Class type, String encoded) {
        // The seed mixes the lookup class name, the name argument and a fixed salt; each character
        // is then XORed with the upper bits of a linear congruential step.
        int seed = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x7889393e;
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            seed = seed * 1103515245 + 12345;
            chars[index] = (char) (chars[index] ^ (seed >>> 16));
        }
        // A long joins the first four chars as 16-bit pieces, most significant first; an int uses
        // the first two; any other type becomes an interned string.
        if (type == long.class) {
            return ((long) chars[0] << 48) | ((long) chars[1] << 32) | ((long) chars[2] << 16) | (long) chars[3];
        }
        if (type == int.class) {
            return (chars[0] << 16) | chars[1];
        }
        return new String(chars).intern();
    }

    /**
     * Cell 0: the first caller links through bootstrapHandle, and later calls return the cached
     * value or rethrow the kept error.
     */
    private static long longConstant() {
        Linkage v = Linkage.linkages.get(0);
        if (v == null) {
            try {
                v = Linkage.keep(0, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                v = Linkage.keep(0, null, error);
            }
        }
        return (long) v.get();
    }

    /**
     * Cell 1 holds the handle found by findStatic on this class; reflective failures become
     * LinkageErrors through Linkage.failure so they can be stored.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage v = Linkage.linkages.get(1);
        if (v == null) {
            try {
                v = Linkage.keep(1, MethodHandles.lookup().findStatic(BossEffects.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                v = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                v = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) v.get();
    }

    /**
     * Lookup, name, class and encoded string returning Object, the same shape as the decoding
     * method.
     */
    private static MethodType bootstrapType() {
        Class<?>[] p = { MethodHandles.Lookup.class, String.class, Class.class, String.class };
        return MethodType.methodType(Object.class, p);
    }

    /**
     * Cells 2 to 7 follow the same pattern, each yielding one of the names used by addPasses.
     */
    private static String stringConstant1() {
        Linkage v = Linkage.linkages.get(2);
        if (v == null) {
            try {
                v = Linkage.keep(2, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                v = Linkage.keep(2, null, error);
            }
        }
        return (String) v.get();
    }

    private static String stringConstant2() {
        Linkage v = Linkage.linkages.get(3);
        if (v == null) {
            try {
                v = Linkage.keep(3, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                v = Linkage.keep(3, null, error);
            }
        }
        return (String) v.get();
    }

    private static String stringConstant3() {
        Linkage v = Linkage.linkages.get(4);
        if (v == null) {
            try {
                v = Linkage.keep(4, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                v = Linkage.keep(4, null, error);
            }
        }
        return (String) v.get();
    }

    private static String stringConstant4() {
        Linkage v = Linkage.linkages.get(5);
        if (v == null) {
            try {
                v = Linkage.keep(5, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                v = Linkage.keep(5, null, error);
            }
        }
        return (String) v.get();
    }

    private static String stringConstant5() {
        Linkage v = Linkage.linkages.get(6);
        if (v == null) {
            try {
                v = Linkage.keep(6, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                v = Linkage.keep(6, null, error);
            }
        }
        return (String) v.get();
    }

    private static String stringConstant6() {
        Linkage v = Linkage.linkages.get(7);
        if (v == null) {
            try {
                v = Linkage.keep(7, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                v = Linkage.keep(7, null, error);
            }
        }
        return (String) v.get();
    }

    /**
     * lastTick is the game time of the last tick that saw this boss; warned is the rage state from
     * that tick.
     */
    private static final class BossState {
        long lastTick = longConstant();
        boolean warned;

        // Bootstrap target that decodes an encoded constant, keyed on the calling class and the given name.
        private static Object sMX(MethodHandles.Lookup lookup, String name, Class type, String encoded) {
            int seed = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x3dc055d5;
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                seed = seed * 1103515245 + 12345;
                chars[index] = (char) (chars[index] ^ (seed >>> 16));
            }
            if (type == long.class) {
                return ((long) chars[0] << 48) | ((long) chars[1] << 32) | ((long) chars[2] << 16) | (long) chars[3];
            }
            if (type == int.class) {
                return (chars[0] << 16) | chars[1];
            }
            return new String(chars).intern();
        }

        /**
         * Uses cells 8 and 9 of the shared array, separate from the outer class's cells 0 and 1,
         * together with its own decoding salt.
         */
        private static long longConstant() {
            Linkage v = Linkage.linkages.get(8);
            if (v == null) {
                try {
                    v = Linkage.keep(8, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
                } catch (LinkageError error) {
                    v = Linkage.keep(8, null, error);
                }
            }
            return (long) v.get();
        }

        private static MethodHandle bootstrapHandle() {
            Linkage v = Linkage.linkages.get(9);
            if (v == null) {
                try {
                    v = Linkage.keep(9, MethodHandles.lookup().findStatic(BossState.class, "", bootstrapType()), null);
                } catch (ReflectiveOperationException error) {
                    v = Linkage.keep(9, null, Linkage.failure(error));
                } catch (LinkageError error) {
                    v = Linkage.keep(9, null, error);
                }
            }
            return (MethodHandle) v.get();
        }

        private static MethodType bootstrapType() {
            Class<?>[] p = { MethodHandles.Lookup.class, String.class, Class.class, String.class };
            return MethodType.methodType(Object.class, p);
        }
    }

    // Lazily linked constants and handles, one cell each; a failed link is kept and rethrown on every use.
    private static final class Linkage {
        final Object value;
        final LinkageError error;
        /**
         * Ten cells, indices 0 to 9; compareAndSet sets each one at most once.
         */
        static final AtomicReferenceArray<BossEffects.Linkage> linkages = new AtomicReferenceArray<>(10);

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * When callers race, compareAndSet keeps the first record and each caller returns the
         * stored one, so every caller sees the same value or error.
         */
        static BossEffects.Linkage keep(int index, Object value, LinkageError error) {
            linkages.compareAndSet(index, null, new BossEffects.Linkage(value, error));
            return linkages.get(index);
        }

        /**
         * Rethrows the stored error on each call, so a failed link fails every later use the same
         * way.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Expects the handle to return a CallSite whose target type equals args[2]. Errors pass
         * through unchanged; other throwables are wrapped in BootstrapMethodError.
         */
        static Object site(MethodHandle handle, Object... args) {
            try {
                Object result = handle.invokeWithArguments(args);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!(((CallSite) result).getTarget()).type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error error) {
                throw error;
            } catch (Throwable error) {
                throw new BootstrapMethodError(error);
            }
        }

        /**
         * Requires at least two parameters with a Lookup first, then converts the result to the
         * class in args[2] through an identity handle; failures that are not Errors become
         * BootstrapMethodError.
         */
        static Object constant(MethodHandle handle, Object... args) {
            try {
                if (handle.type().parameterCount() < 2 || handle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(handle.invokeWithArguments(args));
            } catch (Error error) {
                throw error;
            } catch (Throwable error) {
                throw new BootstrapMethodError(error);
            }
        }

        /**
         * Returns a LinkageError cause directly if there is one. Otherwise it maps
         * IllegalAccessException, NoSuchMethodException and NoSuchFieldException to their Error
         * forms, defaulting to IncompatibleClassChangeError, and attaches the cause, or the
         * exception itself when there is none.
         */
        static LinkageError failure(ReflectiveOperationException error) {
            if (error.getCause() instanceof LinkageError) {
                return (LinkageError) error.getCause();
            }

            LinkageError translated = new IncompatibleClassChangeError(error.getMessage());
            if (error instanceof IllegalAccessException) {
                translated = new IllegalAccessError(error.getMessage());
            }
            if (error instanceof NoSuchMethodException) {
                translated = new NoSuchMethodError(error.getMessage());
            }
            if (error instanceof NoSuchFieldException) {
                translated = new NoSuchFieldError(error.getMessage());
            }
            translated.initCause(error.getCause() == null ? error : error.getCause());
            return translated;
        }

        /**
         * Throws any Throwable through an unchecked generic cast, so checked exceptions escape
         * without a throws clause; the return type lets callers write throw pass(e).
         */
        static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
            throw (T) error;
        }
    }
}
