/*
 * Builds a four-level sweep attack and two launch attacks and adds them to an AttackRegistry. For
 * every layer, setupLayers adds a ring telegraph and an action callback on both sides, and each
 * callback passes its anchor position to AttackStrikes.strikeNear. The attack names, texts and two
 * lifetimes are produced at run time by constantN methods rather than written inline. Each
 * constantN decodes its value once through a static decoder handle found by reflection, and keeps
 * the value or the error in a shared 16-slot atomic array. Later calls return that kept result, so
 * a failed decode is rethrown on every read.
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
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackDefinition;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackRegistry;
import net.minecraft.world.phys.Vec3;

/**
 * Registers the layered sweep attack and the two launch attacks.
 */
public final class BossMoves {
    /**
     * Set during class initialization, so the first use of BossMoves already links the decoder; a
     * decode failure surfaces as an error from that initialization.
     */
    public static final String spaceLayerSweep = constant0();
    public static final int spaceLayerSweepLifetime = constant1();
    public static final int spaceLayerLaunchLifetime = constant2();

    /** Second argument of every layer pattern. */
    private static final double RING_SIZE = 2.0;

    /**
     * Radius passed to AttackStrikes.strikeNear around the anchor each layer callback picks.
     */
    private static final double MARKER_RADIUS = 1.75;

    private BossMoves() {
    }

    /** Adds the sweep and launch attacks to {@code attacks}. */
    public static void addMoves(AttackRegistry attacks) {
        // Level 1 makes one aim call, so setupLayers below only uses anchor index 0; each later
        // level adds one aim and one more layer.
        AttackDefinition.Builder sweep = AttackDefinition.builder(AttackDefinition.AttackKind.if_, 2, constant6())
                .textPair(constant4(), constant5())
                .thirdText(constant3())
                .windupTicks(26)
                .lengthTicks(46)
                .aim(AttackAnchor.led(-24, 0.0f));
        // Runs after the level's aims, so the anchor indexes handed over (0 here) stay below the
        // number of aim calls made for this level.
        setupLayers(sweep, new int[]{0}, new int[]{0}, new float[]{17f});
        // Level 2 has two layers 8 ticks apart, and each layer scale is 8.5. The scales sum to 17,
        // the same as level 1's single layer.
        sweep.nextLevel(2)
                .windupTicks(25)
                .lengthTicks(54)
                .aim(AttackAnchor.led(-24, 0.0f))
                .aim(AttackAnchor.led(-24, 1.0f));
        // Indexes 0 and 1 match the two aim calls of this level.
        setupLayers(sweep, new int[]{0, 8},
                new int[]{0, 1}, new float[]{8.5f, 8.5f});
        // Level 3 has three layers 8 ticks apart. The scales are 6 + 6 + 5 = 17, so the scale
        // total is the same as at levels 1 and 2.
        sweep.nextLevel(3)
                .windupTicks(24)
                .lengthTicks(62)
                .aim(AttackAnchor.led(-24, 0.0f))
                .aim(AttackAnchor.led(-24, 1.0f))
                .aim(AttackAnchor.led(-24, -0.6f));
        setupLayers(sweep, new int[]{0, 8, 16},
                new int[]{0, 1, 2}, new float[]{6f, 6f, 5f});
        // Level 4 spaces four layers 7 ticks apart (0, 7, 14, 21). The scales are 4.5 + 4.5 + 4 +
        // 4 = 17, which keeps the total scale equal across all four levels.
        sweep.nextLevel(4)
                .windupTicks(24)
                .lengthTicks(69)
                .aim(AttackAnchor.led(-24, 0.0f))
                .aim(AttackAnchor.led(-24, 1.0f))
                .aim(AttackAnchor.led(-24, -0.6f))
                .aim(AttackAnchor.led(-24, 1.8f));
        setupLayers(sweep,
                new int[]{0, 7, 14, 21},
                new int[]{0, 1, 2, 3},
                new float[]{4.5f, 4.5f, 4f, 4f});
        // The sweep is built after all four levels have been set up. Here pick() and
        // pickedAtTiers(1, 2, 3, 4) are used, whereas the two launch attacks below call
        // firstSide().
        attacks.add(sweep.pick().pickedAtTiers(1, 2, 3, 4).byte_().build());

        // One layer only, at tick 8, using the single anchor aimed above.
        AttackDefinition.Builder launch = AttackDefinition.builder(AttackDefinition.AttackKind.new_, 70, constant10())
                .textPair(constant8(), constant9())
                .thirdText(constant7())
                .windupTicks(10)
                .lengthTicks(30)
                .aim(AttackAnchor.led(-6, 1.0f));
        setupLayers(launch, new int[]{8}, new int[]{0}, new float[]{6f});
        // setupLayers returns with the builder on secondSide(), so firstSide() is selected again
        // before byte_() and build().
        attacks.add(launch.firstSide().byte_().build());

        // Same shape as the first launch, but 10 ticks shorter, its aim call takes 0.0f instead of
        // 1.0f, and its one layer fires at tick 0.
        AttackDefinition.Builder secondLaunch = AttackDefinition.builder(AttackDefinition.AttackKind.new_, 72, constant14())
                .textPair(constant12(), constant13())
                .thirdText(constant11())
                .windupTicks(10)
                .lengthTicks(20)
                .aim(AttackAnchor.led(-6, 0.0f));
        setupLayers(secondLaunch, new int[]{0}, new int[]{0}, new float[]{6f});
        attacks.add(secondLaunch.firstSide().byte_().build());
    }

    /**
     * Registers every layer twice, once after {@code firstSide()} and once after
     * {@code secondSide()}, each with a callback that strikes at its anchor.
     */
    private static void setupLayers(AttackDefinition.Builder attack,
                                    int[] ticks,
                                    int[] anchorIndexes,
                                    float[] scales) {
        // Two passes: each layer is added under firstSide() and again under secondSide(). At level
        // 4 that gives 8 telegraphs and 8 actions.
        for (int side = 0; side < 2; side++) {
            if (side == 0) {
                attack.firstSide();
            } else {
                attack.secondSide();
            }
            for (int i = 0; i < ticks.length; i++) {
                // Copied into a local that never changes, because the lambda below may only
                // capture effectively final variables and i keeps changing.
                int anchor = anchorIndexes[i];
                // The telegraph and the action share ticks[i], so each ring is registered at the
                // same tick as its strike.
                attack.telegraph(ticks[i], 6,
                        new TelegraphShape.Ring(anchor, RING_SIZE),
                        scales[i], 0.0, 0);
                attack.action(ticks[i],
                        ctx -> strikeAnchor(ctx, anchor));
            }
        }
    }

    /**
     * Strikes the players near the anchor with the given index, if that anchor
     * is taken.
     */
    private static void strikeAnchor(AttackDefinition.AttackContext ctx, int index) {
        // The anchors array may be null, shorter than index, or hold a null slot for an anchor
        // that was not taken. In any of these cases the callback does nothing.
        Vec3[] anchors = ctx.anchors();
        if (anchors == null || index >= anchors.length || anchors[index] == null) {
            return;
        }
        // Only reached with a non-null anchor. The level, the anchor position, MARKER_RADIUS and
        // the constant 4 are passed straight through.
        AttackStrikes.strikeNear(
                ctx.level(),
                anchors[index],
                MARKER_RADIUS,
                4
        );
    }

    /** Lazily links and caches the decoded constants and the decoder handle. */
    private static final class Linkage {
        /**
         * Slot 0 holds constant0, slot 1 the decoder handle, and slots 2 to 15 hold constant1 to
         * constant14, one slot per method.
         */
        static final AtomicReferenceArray<Linkage> cells =
                new AtomicReferenceArray<>(16);
        final Object value;
        /**
         * Non-null when linking failed; value is then null and get() rethrows this error.
         */
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Only the first Linkage stored for a slot is kept. When threads race, the losers drop
         * their own result and return the winner's, so every caller sees one outcome per slot.
         */
        static Linkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        Object get() {
            // A cached failure is replayed on each read instead of retrying the decode.
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object result = bootstrap.invokeWithArguments(arguments);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) result).getTarget().type()
                        .equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Invokes the decoder with arguments ordered as lookup, name, type and seed, so
         * arguments[2] is the requested Class.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                // Rejects a handle with fewer than two parameters or whose first parameter is not
                // a Lookup before invoking it.
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0)
                        != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // The identity handle for the requested type converts the decoder's Object result
                // to that type. With int.class, for example, an Integer is unboxed, and a result
                // of the wrong type fails here instead of at the caller's cast.
                return MethodHandles.identity((Class<?>) arguments[2])
                        .invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Turns a reflective exception into a LinkageError. A LinkageError cause is returned as it
         * is. Otherwise the exception type picks IllegalAccessError, NoSuchMethodError or
         * NoSuchFieldError, and IncompatibleClassChangeError covers everything else.
         */
        static LinkageError failure(ReflectiveOperationException source) {
            if (source.getCause() instanceof LinkageError) {
                return (LinkageError) source.getCause();
            }
            LinkageError error =
                    new IncompatibleClassChangeError(source.getMessage());
            if (source instanceof IllegalAccessException) {
                error = new IllegalAccessError(source.getMessage());
            }
            if (source instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(source.getMessage());
            }
            if (source instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(source.getMessage());
            }
            // The new error's cause is the underlying cause when there is one, and the reflective
            // exception itself when there is none.
            error.initCause(source.getCause() == null ? source : source.getCause());
            return error;
        }

        static <T extends Throwable> RuntimeException pass(Throwable source)
                throws T {
            throw (T) source;
        }
    }

    /**
     * Reads slot 0 first so the decode runs only while the slot is empty. Any LinkageError from
     * linking or decoding is cached in the same slot.
     */
    private static String constant0() {
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(0, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(0, null, e);
            }
        }
        return (String) linkage.get();
    }
    /**
     * Finds the decoder once and caches it in slot 1. Reflective failures are turned into
     * LinkageErrors by failure() before they are cached.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(BossMoves.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                linkage = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                linkage = Linkage.keep(1, null, e);
            }
        }
        return (MethodHandle) linkage.get();
    }
    /**
     * Describes the decoder's shape: it takes a Lookup, a name, a Class and a seed String, and
     * returns Object.
     */
    private static MethodType bootstrapType() {
        final Class<?>[] parameters = {
            MethodHandles.Lookup.class, String.class, Class.class, String.class
        };
        return MethodType.methodType(Object.class, parameters);
    }
    /** Decodes a constant keyed by the calling class and the given name. */
    private static Object bootstrap(MethodHandles.Lookup caller, String name, Class<?> type, String seed) {
        // The starting state depends on the caller's class name and the requested name, so the
        // same seed decodes differently under a different name or class.
        int state = (caller.lookupClass().getName().hashCode() * 31 + name.hashCode()) ^ 0xC0B8ECB3;
        char[] bytes = seed.toCharArray();
        for (int i = 0; i < bytes.length; i++) {
            // A linear congruential step per char; int overflow wraps, and that wrapping is part
            // of the sequence.
            state = state * 1103515245 + 12345;
            // Uses the upper 16 bits of the state, and the compound XOR narrows the result back to
            // a char.
            bytes[i] ^= state >>> 16;
        }
        // Packs the first four chars into a long, 16 bits each, from high to low. The seed must
        // therefore hold at least four chars, or the array index throws.
        if (type == long.class) {
            return ((long) bytes[0] << 48) | ((long) bytes[1] << 32)
                | ((long) bytes[2] << 16) | bytes[3];
        }
        // Packs two chars the same way. For example, chars 0x0001 and 0x0002 give 0x00010002,
        // which is 65538; the seed needs at least two chars.
        if (type == int.class) {
            return (bytes[0] << 16) | bytes[1];
        }
        // Any other requested type gets the decoded chars as an interned String.
        return new String(bytes).intern();
    }

    /**
     * Same pattern as constant0, using slot 2 and an int result that the cast unboxes.
     */
    private static int constant1() {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(2, null, e);
            }
        }
        return (int) linkage.get();
    }

    /**
     * Same pattern using slot 3; the result is the launch lifetime field.
     */
    private static int constant2() {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(3, null, e);
            }
        }
        return (int) linkage.get();
    }

    /**
     * From here on each method reads the next slot, 4 to 15, and all of them decode Strings. Each
     * string is used as a text or name argument in addMoves.
     */
    private static String constant3() {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(4, null, e);
            }
        }
        return (String) linkage.get();
    }

    private static String constant4() {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(5, null, e);
            }
        }
        return (String) linkage.get();
    }

    private static String constant5() {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(6, null, e);
            }
        }
        return (String) linkage.get();
    }

    private static String constant6() {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(7, null, e);
            }
        }
        return (String) linkage.get();
    }

    private static String constant7() {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(8, null, e);
            }
        }
        return (String) linkage.get();
    }

    private static String constant8() {
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(9, null, e);
            }
        }
        return (String) linkage.get();
    }

    private static String constant9() {
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(10, null, e);
            }
        }
        return (String) linkage.get();
    }

    private static String constant10() {
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(11, null, e);
            }
        }
        return (String) linkage.get();
    }

    private static String constant11() {
        Linkage linkage = Linkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(12, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(12, null, e);
            }
        }
        return (String) linkage.get();
    }

    private static String constant12() {
        Linkage linkage = Linkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(13, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(13, null, e);
            }
        }
        return (String) linkage.get();
    }

    private static String constant13() {
        Linkage linkage = Linkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(14, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(14, null, e);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Slot 15 is the last index the 16-slot array holds.
     */
    private static String constant14() {
        Linkage linkage = Linkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(15, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(15, null, e);
            }
        }
        return (String) linkage.get();
    }
}
