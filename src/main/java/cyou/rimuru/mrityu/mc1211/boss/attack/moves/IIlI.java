/*
 * Builds and registers a four-level boss attack in which each level fires one to three ground
 * waves from two builder sides, then derives each wave's position, seed and shape from the attack
 * context. addAttacks configures the builder level by level, and addWaves pairs each telegraph
 * with a strike at the same tick offset. Text labels and seed-mixing numbers come from lazily
 * resolved cells in Linkage, each filled once by its own accessor and reused afterwards. The
 * static initializer resolves cell 0, so any failure there stops the class from loading.
 */
package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import cyou.rimuru.mrityu.mc1211.boss.attack.TelegraphShape;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackAnchor;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackStrikes;
import cyou.rimuru.mrityu.mc1211.boss.attack.IIll;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackDefinition;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackRegistry;
import net.minecraft.world.phys.Vec3;

public final class IIlI {
    /**
     * Assigned once in the static initializer from cell 0.
     */
    public static final int do_;
    /**
     * These are fixed values passed unchanged into every Wave that wave() builds; only speed and
     * width depend on the tier.
     */
    public static final double FRICTION = 1.0D;
    public static final double RANGE = 64.0D;
    public static final double LIFETIME = 250.0D;
    public static final double DAMAGE = 17.9D;
    private static final double RADIUS = 12.0D;
    /**
     * Passed to AttackStrikes.strikeWaves as its distance limit.
     */
    private static final double MAX_DISTANCE = 128.0D;

    private static final class Linkage {
        /**
         * There are eleven slots, indices 0 to 10, and each one belongs to exactly one accessor
         * below; slot 1 holds the bootstrap handle the others depend on.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(11);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet lets only the first writer fill a slot, and re-reading the slot gives
         * every racing thread that same stored cell.
         */
        static Linkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        /**
         * A failed resolution is cached too, so later calls rethrow the same error instead of
         * retrying.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Runs a call-site factory and accepts the result only if it is a CallSite whose target
         * type equals args[2].
         */
        static Object site(MethodHandle factory, Object... args) {
            try {
                Object site = factory.invokeWithArguments(args);
                if (!(site instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) site).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return site;
            } catch (Error error) {
                // Errors pass through unchanged, while checked failures are wrapped as
                // BootstrapMethodError.
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * The handle must take at least two parameters with a Lookup first; otherwise it is
         * rejected before it is ever invoked.
         */
        static Object constant(MethodHandle handle, Object... args) {
            try {
                if (handle.type().parameterCount() < 2
                        || handle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // The identity handle on args[2] forces the result to convert to the requested
                // type, so a value of the wrong type fails here and is wrapped.
                return MethodHandles.identity((Class<?>) args[2]).invoke(handle.invokeWithArguments(args));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Maps a reflective lookup failure to the matching LinkageError, or returns its cause
         * directly when that cause already is one. IncompatibleClassChangeError is the default.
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
            // Keeps the deepest available cause, falling back to the exception itself.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * The unchecked generic cast lets any Throwable, checked or not, escape without being
         * declared.
         */
        static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    private IIlI() {
    }

    /**
     * Level 1 waits 44 windup ticks and aims the anchor at groundAt(-44). Each later level pairs
     * its windup with the matching negative aim value.
     */
    public static void addAttacks(AttackRegistry attacks) {
        AttackDefinition.Builder builder = AttackDefinition.builder(AttackDefinition.AttackKind.for_, 4, stringConstant4())
            .textPair(stringConstant2(), stringConstant3())
            .thirdText(stringConstant1())
            .windupTicks(44).lengthTicks(72)
            .aim(AttackAnchor.groundAt(-44));
        // Level 1 fires a single wave at tick offset 0 with scale 20.
        addWaves(builder, 1, new int[] { 0 }, new float[] { 20.0F });
        builder.nextLevel(2).windupTicks(42).lengthTicks(72).aim(AttackAnchor.groundAt(-42));
        addWaves(builder, 2, new int[] { 0, 18 }, new float[] { 10.0F, 10.0F });
        builder.nextLevel(3).windupTicks(40).lengthTicks(90).aim(AttackAnchor.groundAt(-40));
        // Three waves start 16 ticks apart, with scales 7, 7 and 6.
        addWaves(builder, 3, new int[] { 0, 16, 32 }, new float[] { 7.0F, 7.0F, 6.0F });
        builder.nextLevel(4).windupTicks(40).lengthTicks(90).aim(AttackAnchor.groundAt(-40));
        // The timings and offsets repeat level 3, but tier 4 gives slower and narrower waves
        // through waveSpeed and waveWidth.
        addWaves(builder, 4, new int[] { 0, 16, 32 }, new float[] { 7.0F, 7.0F, 6.0F });
        // The finishing calls run in this order before build(), and the attack can be picked at
        // tiers 1 to 4.
        attacks.add(builder.pick().pickedAtTiers(1, 2, 3, 4).int__2().new_().try_().byte_().build());
    }

    public static double waveSpeed(int tier) {
        return tier >= 4 ? 8.0D : 9.0D;
    }

    public static double waveWidth(int tier) {
        return tier >= 4 ? 1.5D : 2.0D;
    }

    public static int spacing(int tier) {
        // The cast truncates, so tier 4 gives 8.0/2 = 4 and lower tiers give 9.0/2 = 4.5, which
        // becomes 4; both cases end up with a spacing of 4.
        return (int) (waveSpeed(tier) / 2.0D);
    }

    public static Vec3 waveCenter(Vec3 start, int tier, int index) {
        int offset = spacing(tier) * index;
        // Each wave is shifted diagonally on X and Z. For example, index 2 adds 8 to both axes,
        // and Y is unchanged.
        return start.add(offset, 0.0D, offset);
    }

    public static int waveSeed(long seed, int index) {
        int value = IIll.foldSeed(seed);
        // Index 0 uses the folded seed directly; any other index hashes the index with constant 5
        // and the folded seed.
        return index == 0 ? value : IIll.hash(index, intConstant5(), value);
    }

    private static TelegraphShape.Wave wave(int tier, int axis) {
        // The per-wave seed goes into the second field, and only speed and width vary with the
        // tier.
        return new TelegraphShape.Wave(0, axis, waveSpeed(tier), waveWidth(tier),
            FRICTION, RANGE, LIFETIME, DAMAGE, false, RADIUS, 0, 0.0D, 0.0D);
    }

    // Registers each wave twice, once per builder side.
    private static void addWaves(AttackDefinition.Builder builder, int tier, int[] offsets, float[] scales) {
        // The side is switched before the inner loop, so every registration in that pass attaches
        // to the current side.
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                builder.firstSide();
            } else {
                builder.secondSide();
            }
            for (int j = 0; j < offsets.length; j++) {
                // The loop counter is not effectively final, so this copy is what the lambdas
                // capture.
                int wave = j;
                // The telegraph and the action share offsets[j], so each strike lands on the tick
                // its warning was keyed to.
                builder.telegraphFrom(offsets[j], 26, info -> waveShape(info, tier, wave), scales[j], 0.0D, 0);
                builder.action(offsets[j], info -> strikeWave(info, tier, wave));
            }
        }
    }

    private static TelegraphShape waveShape(AttackDefinition.AttackContext info, int tier, int index) {
        Vec3 start = originOf(info);
        // The telegraph seed is mixed with cells 7 and 8.
        TelegraphShape.Wave data = wave(tier, waveSeed(info.seed() * longConstant6() + longConstant7(), index));
        return new TelegraphShape.WaveAt(waveCenter(start, tier, index), data);
    }

    private static void strikeWave(AttackDefinition.AttackContext info, int tier, int index) {
        Vec3 start = originOf(info);
        Vec3 center = waveCenter(start, tier, index);
        // The strike seed is mixed with cells 9 and 10, and a one-element array passes this wave's
        // single center.
        AttackStrikes.strikeWaves(info.level(), wave(tier, waveSeed(info.seed() * longConstant8() + longConstant9(), index)),
            info.caster(), new Vec3[] { center }, MAX_DISTANCE);
    }

    private static Vec3 originOf(AttackDefinition.AttackContext info) {
        Vec3[] starts = info.anchors();
        // Falls back to the caster's origin when the anchors are null or empty, or when the first
        // anchor is null.
        return starts == null || starts.length <= 0 || starts[0] == null
            ? info.caster().getOrigin()
            : starts[0];
    }

    // Decodes an encrypted constant, keyed by the caller class and the constant name.
    private static Object l(MethodHandles.Lookup lookup, String name, Class type, String encoded) {
        // Addition binds tighter than XOR, so the fixed value is XORed into the sum of the scaled
        // class-name hash and the name hash.
        int mask = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0xcfb48f41;
        char[] data = encoded.toCharArray();
        for (int index = 0; index < data.length; index++) {
            // Each character advances a linear congruential step and is XORed with the high 16
            // bits of the new state.
            mask = mask * 1103515245 + 12345;
            data[index] ^= mask >>> 16;
        }
        // A long packs the first four characters from high to low, so shorter input fails with an
        // index exception.
        if (type == long.class) {
            return ((long) data[0] << 48) | ((long) data[1] << 32)
                | ((long) data[2] << 16) | data[3];
        }
        if (type == int.class) {
            // An int packs the first two characters, with the first one in the upper half.
            return data[0] << 16 | data[1];
        }
        // Every other type is returned as an interned String built from all the characters.
        return new String(data).intern();
    }

    private static int intConstant0() {
        // On the first call the slot is resolved through bootstrapHandle and constant(), and later
        // calls return the cached value or rethrow the cached error.
        Linkage cell = Linkage.cells.get(0);
        if (cell == null) {
            try {
                cell = Linkage.keep(0, Linkage.constant(bootstrapHandle(),
                    MethodHandles.lookup(), "", int.class, ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(0, null, error);
            }
        }
        return (int) cell.get();
    }

    private static MethodHandle bootstrapHandle() {
        Linkage cell = Linkage.cells.get(1);
        if (cell == null) {
            try {
                // Looks up a static method of IIlI with the type from bootstrapType; any failure
                // is cached in slot 1.
                cell = Linkage.keep(1, MethodHandles.lookup().findStatic(IIlI.class,
                    "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective failures are first converted to LinkageError so that get() can
                // rethrow them unchecked.
                cell = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                cell = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) cell.get();
    }

    private static MethodType bootstrapType() {
        // The parameters are lookup, name, requested type and text, and the method returns Object,
        // matching what constant() passes.
        Class<?>[] parameters = new Class<?>[] { MethodHandles.Lookup.class,
            String.class, Class.class, String.class };
        return MethodType.methodType(Object.class, parameters);
    }

    private static String stringConstant1() {
        Linkage cell = Linkage.cells.get(2);
        if (cell == null) {
            try {
                // The result is cast to String, so a cell that resolved to another type fails when
                // it is read.
                cell = Linkage.keep(2, Linkage.constant(bootstrapHandle(),
                    MethodHandles.lookup(), "Utc", String.class, ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(2, null, error);
            }
        }
        return (String) cell.get();
    }

    private static String stringConstant2() {
        Linkage cell = Linkage.cells.get(3);
        if (cell == null) {
            try {
                cell = Linkage.keep(3, Linkage.constant(bootstrapHandle(),
                    MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(3, null, error);
            }
        }
        return (String) cell.get();
    }

    private static String stringConstant3() {
        Linkage cell = Linkage.cells.get(4);
        if (cell == null) {
            try {
                cell = Linkage.keep(4, Linkage.constant(bootstrapHandle(),
                    MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(4, null, error);
            }
        }
        return (String) cell.get();
    }

    private static String stringConstant4() {
        Linkage cell = Linkage.cells.get(5);
        if (cell == null) {
            try {
                cell = Linkage.keep(5, Linkage.constant(bootstrapHandle(),
                    MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(5, null, error);
            }
        }
        return (String) cell.get();
    }

    /**
     * Supplies the hash input that waveSeed uses for every wave index except 0.
     */
    private static int intConstant5() {
        Linkage cell = Linkage.cells.get(6);
        if (cell == null) {
            try {
                cell = Linkage.keep(6, Linkage.constant(bootstrapHandle(),
                    MethodHandles.lookup(), "", int.class, ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(6, null, error);
            }
        }
        return (int) cell.get();
    }

    /**
     * Cells 7 to 10 follow the same pattern, with each result unboxed to long when it is read.
     */
    private static long longConstant6() {
        Linkage cell = Linkage.cells.get(7);
        if (cell == null) {
            try {
                cell = Linkage.keep(7, Linkage.constant(bootstrapHandle(),
                    MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(7, null, error);
            }
        }
        return (long) cell.get();
    }

    private static long longConstant7() {
        Linkage cell = Linkage.cells.get(8);
        if (cell == null) {
            try {
                cell = Linkage.keep(8, Linkage.constant(bootstrapHandle(),
                    MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(8, null, error);
            }
        }
        return (long) cell.get();
    }

    private static long longConstant8() {
        Linkage cell = Linkage.cells.get(9);
        if (cell == null) {
            try {
                cell = Linkage.keep(9, Linkage.constant(bootstrapHandle(),
                    MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(9, null, error);
            }
        }
        return (long) cell.get();
    }

    private static long longConstant9() {
        Linkage cell = Linkage.cells.get(10);
        if (cell == null) {
            try {
                cell = Linkage.keep(10, Linkage.constant(bootstrapHandle(),
                    MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(10, null, error);
            }
        }
        return (long) cell.get();
    }

    static {
        // Runs at class load, so a LinkageError from cell 0 escapes class initialization.
        do_ = intConstant0();
    }
}
