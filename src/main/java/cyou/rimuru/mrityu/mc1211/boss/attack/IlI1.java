/*
 * Registers three boss attack definitions with an AttackRegistry and supplies the text and int
 * constants they use. Each constantN method reads one slot of a shared 21-slot Linkage table. On
 * first use it gets a method handle, calls it with a lookup, a name, a target type and a data
 * string, and stores either the result or the LinkageError in that slot. resolveConstant turns the
 * data into a long, an int or an interned String by XORing each char with a pseudo-random stream
 * seeded from the lookup class name and the constant name. The static fields call these methods
 * during class initialisation, so a failure to link any of them surfaces there.
 */
package cyou.rimuru.mrityu.mc1211.boss.attack;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/**
 * Only has static members and a private constructor, so it is never instantiated.
 */
public final class IlI1 {
    /**
     * The fields initialise in declaration order during class initialisation, using cells 0 and 2
     * to 7. Cell 1 holds the shared handle, which the first field fills as a side effect.
     */
    public static final int DO_INT = constant0();
    public static final String DO_STRING = constant1();
    public static final int IF_INT = constant2();
    public static final int FOR_INT = constant3();
    public static final String IF_STRING = constant4();
    public static final String FOR_STRING = constant5();
    public static final int INT_VALUE = constant6();
    
    private IlI1() {
    }
    
    /**
     * Adds three definitions in the order 74, 75, 73. Each constantN call here may rethrow a
     * LinkageError that an earlier failed resolution cached in its cell.
     */
    public static void addBossAttacks(AttackRegistry attacks) {
        // The first two definitions differ only in their texts and length (120 versus 260 ticks).
        // Both have no windup and use buildOrdered(3).
        attacks.add(AttackDefinition.builder(AttackDefinition.AttackKind.new_, 74, constant10())
                .textPair(constant8(), constant9())
                .thirdText(constant7())
                .windupTicks(0)
                .lengthTicks(120)
                .buildOrdered(3));
        attacks.add(AttackDefinition.builder(AttackDefinition.AttackKind.new_, 75, constant14())
                .textPair(constant12(), constant13())
                .thirdText(constant11())
                .windupTicks(0)
                .lengthTicks(260)
                .buildOrdered(3));
        // The third definition has a 12-tick windup and a 40-tick length, and aims at
        // AttackAnchor.at(-12).onGround(). Its telegraph and its pillar effect both take anchor
        // 0's x and z with count 4 and two layers, so they are built from the same
        // PillarPattern.points call. The second side uses a 5 by 5 by 5 box telegraph instead.
        attacks.add(AttackDefinition.builder(AttackDefinition.AttackKind.new_, 73, constant19())
                .textPair(constant17(), constant18())
                .thirdText(constant16())
                .windupTicks(12)
                .lengthTicks(40)
                .aim(AttackAnchor.at(-12).onGround())
                .telegraphFrom(
                        30,
                        6,
                        ctx -> pillarsAt(ctx.anchors()[0], ctx.level(), 4, 2),
                        16.0F,
                        0.5,
                        0)
                .effect(
                        30,
                        ctx -> new cyou.rimuru.mrityu.mc1211.Il1lI.ServerAttackEffects.Pillars(
                                cyou.rimuru.mrityu.mc1211.Il1lI.PillarPattern.points(
                                        ctx.anchors()[0].x,
                                        ctx.anchors()[0].z,
                                        4,
                                        2),
                                1))
                .secondSide()
                .telegraph(
                        30,
                        6,
                        new TelegraphShape.Box(0, Vec3.ZERO, 5.0, 5.0, 5.0, 0.0, Vec3.ZERO),
                        16.0F,
                        0.5,
                        0)
                .fourthText(constant15())
                .buildOrdered(2));
    }
    
    /**
     * Only the x and z of position are used, so the anchor's height does not move the pattern.
     * Each pillar's length is taken from the world at that point rather than being fixed.
     */
    private static TelegraphShape pillarsAt(Vec3 position, ServerLevel world, int count, int layerCount) {
        List<cyou.rimuru.mrityu.mc1211.Il1lI.PillarPattern.Point> positions = cyou.rimuru.mrityu.mc1211.Il1lI.PillarPattern
                .points(position.x, position.z, count, layerCount);
        
        // lengths is parallel to positions, so index i in both describes the same pillar. An empty
        // pattern gives an empty array.
        int[] lengths = new int[positions.size()];
        for (int i = 0; i < positions.size(); i++) {
            lengths[i] = cyou.rimuru.mrityu.mc1211.Il1lI.PillarHeight.at(world, positions.get(i));
        }
        
        return new TelegraphShape.Pillars(positions, lengths, 1.0, 4.0);
    }
    
    // Decodes a constant from its name and encoded data, keyed on the looking-up class
    private static Object resolveConstant(MethodHandles.Lookup lookup, String name, Class<?> type, String data) {
        // Multiplication and addition bind tighter than XOR, so the XOR applies to the whole sum,
        // and int overflow wraps silently. Because the seed includes the lookup class name,
        // renaming or moving the class changes every decoded value.
        int state = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0xe18706f9;
        char[] codes = data.toCharArray();
        for (int index = 0; index < codes.length; index++) {
            // A linear congruential step (multiplier 1103515245, increment 12345) advances the
            // state once per char, modulo 2^32 through int wraparound.
            state = state * 1103515245 + 12345;
            // state >>> 16 yields exactly the upper 16 bits, so the XOR fits a char without losing
            // bits. Reversing the loop order or skipping a char would shift the stream for every
            // later char.
            codes[index] ^= state >>> 16;
        }
        // Packs four chars big-endian into a long. For example, chars 0x0001, 0x0002, 0x0003,
        // 0x0004 give 0x0001000200030004. The data must hold at least four chars, or indexing
        // throws.
        if (type == long.class) {
            return (long) codes[0] << 48
                    | (long) codes[1] << 32
                    | (long) codes[2] << 16
                    | codes[3];
        }
        // chars are unsigned, so there is no sign extension. For example, chars 0x0001 and 0x0002
        // give 0x00010002, which is 65538.
        if (type == int.class) {
            return codes[0] << 16 | codes[1];
        }
        // Any type other than long or int yields an interned String, so equal decoded texts share
        // one instance.
        return new String(codes).intern();
    }
    
    /**
     * If the cell is empty, the value is resolved and published through Linkage.keep, which keeps
     * whichever result was stored first. A failure is cached too, so later calls rethrow the same
     * error without retrying.
     */
    private static int constant0() {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                // The arguments reach the handle in the order lookup, name, type, data.
                // Linkage.constant relies on arguments[2] being the Class.
                linked = Linkage.keep(0, Linkage.constant(resolveHandle(), MethodHandles.lookup(), "", int.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        return (int) linked.get();
    }
    
    /**
     * The handle is cached in cell 1 and shared by every constant. A ReflectiveOperationException
     * from the lookup is first mapped to a LinkageError by failure.
     */
    private static MethodHandle resolveHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(IlI1.class, "", resolveType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }
    
    /**
     * The type (Lookup, String, Class, String) returning Object matches resolveConstant's
     * parameter list.
     */
    private static MethodType resolveType() {
        Class<?>[] parameters = new Class<?>[] {MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }
    
    /**
     * Same pattern as constant0. From here on, constantN uses cell N+1 because cell 1 is taken by
     * the handle.
     */
    private static String constant1() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.constant(resolveHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        return (String) linked.get();
    }
    
    private static int constant2() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                // The name argument enters the seed in resolveConstant, so the same data decodes
                // differently under a different name.
                linked = Linkage.keep(3, Linkage.constant(resolveHandle(), MethodHandles.lookup(), "vSp", int.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        return (int) linked.get();
    }
    
    private static int constant3() {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.constant(resolveHandle(), MethodHandles.lookup(), "", int.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        return (int) linked.get();
    }
    
    private static String constant4() {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.constant(resolveHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        return (String) linked.get();
    }
    
    private static String constant5() {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.constant(resolveHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        return (String) linked.get();
    }
    
    private static int constant6() {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.constant(resolveHandle(), MethodHandles.lookup(), "", int.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        return (int) linked.get();
    }
    
    /**
     * constant7 through constant19 are read only by addBossAttacks, not by any static field, so
     * they resolve on the first call to it.
     */
    private static String constant7() {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.constant(resolveHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        return (String) linked.get();
    }
    
    private static String constant8() {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.constant(resolveHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        return (String) linked.get();
    }
    
    private static String constant9() {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.constant(resolveHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        return (String) linked.get();
    }
    
    private static String constant10() {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.constant(resolveHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        return (String) linked.get();
    }
    
    private static String constant11() {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.constant(resolveHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        return (String) linked.get();
    }
    
    private static String constant12() {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.constant(resolveHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        return (String) linked.get();
    }
    
    private static String constant13() {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.constant(resolveHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        return (String) linked.get();
    }
    
    private static String constant14() {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.constant(resolveHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        return (String) linked.get();
    }
    
    /**
     * constant15 supplies the fourth text of the third definition.
     */
    private static String constant15() {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16, Linkage.constant(resolveHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        return (String) linked.get();
    }
    
    private static String constant16() {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17, Linkage.constant(resolveHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        return (String) linked.get();
    }
    
    private static String constant17() {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18, Linkage.constant(resolveHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        return (String) linked.get();
    }
    
    private static String constant18() {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19, Linkage.constant(resolveHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        return (String) linked.get();
    }
    
    /**
     * constant19 uses cell 20, the last slot in the 21-slot table.
     */
    private static String constant19() {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20, Linkage.constant(resolveHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }
        return (String) linked.get();
    }
    
    /**
     * Each instance holds either a resolved value or the error that prevented it, and is never
     * modified after construction.
     */
    private static final class Linkage {
        /**
         * Slots 0 to 20 match the cell indices used above. The atomic array makes each slot's
         * first write visible to every thread.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(21);
        
        final Object value;
        
        final LinkageError error;
        
        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }
        
        /**
         * compareAndSet succeeds only while the slot is null, so racing threads all return the
         * first stored Linkage. Callers must use the returned instance, not the one they passed
         * in.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }
        
        /**
         * Rethrows the same stored error instance on every call instead of returning a value.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }
        
        /**
         * Requires the handle to return a CallSite whose target type equals arguments[2]. Errors
         * pass through unchanged, and any other throwable is wrapped in a BootstrapMethodError.
         */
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
        
        /**
         * Rejects handles whose first parameter is not a Lookup. The result passes through
         * identity of the requested Class, which converts it to that type and boxes it again, so
         * an int constant comes back as an Integer. A result of the wrong type fails with
         * ClassCastException, which is wrapped as a BootstrapMethodError.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2])
                        .invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }
        
        /**
         * A cause that is already a LinkageError is returned as is. Otherwise the later instanceof
         * checks override the IncompatibleClassChangeError default; for example,
         * NoSuchMethodException becomes a NoSuchMethodError with the same message.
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
            // Chains the original cause, or the exception itself when it has none, so the stack
            // trace keeps the reflective failure.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }
        
        /**
         * The unchecked cast lets any Throwable be rethrown without declaring it. The method
         * always throws and never returns its declared RuntimeException.
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
