/*
 * Builds one randomised boss attack aimed at a player, and stores its parameters as integers in
 * the params list. The factory create draws every random value and hands them to the private
 * constructor, which appends them in a fixed order. The attack reports itself finished through
 * isDone() once ticks passes the duration by more than four. The static int fields are filled
 * during class initialisation by the constant$N methods. Each one decodes its string through a
 * handle to CQ and caches the result, or the error, in a Linkage$ cell shared across the class.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;

final class IIl1I extends BossEvent {
    /**
     * Fields initialise in declaration order, so constant$0 runs first; its call to handle$0 also
     * fills cell 1 with the decoder handle that every later constant reuses.
     */
    static final int do__12 = constant$0();
    static final int if__4 = constant$1();
    static final int for__3 = constant$2();
    static final int int__3 = constant$3();
    static final int new__2 = constant$4();
    static final int try__2 = constant$5();
    static final int byte_ = constant$6();

    /**
     * The clamped level from create, which isDone() compares against ticks.
     */
    private final int duration;

    private IIl1I(MrityuBoss arena, Player player, int level, int mode, int wells, int count, int reverseAt, long seed) {
        super(BossAction.byte_, arena, arena.position(), player.position(), seed);
        this.duration = level;
        // The order of these adds sets each value's position in params: player id, level, mode,
        // wells, count, then reverseAt.
        params.add(player.getId());
        params.add(level);
        params.add(mode);
        params.add(wells);
        params.add(count);
        params.add(reverseAt); // signed speed scaled by 1000, or 0
    }

    static IIl1I create(MrityuBoss arena, Player caster, int maxNexusLevel, RandomSource rng) {
        // Limits the level to 30..60; for example, 12 becomes 30, 45 stays 45 and 90 becomes 60.
        int duration = Mth.clamp(maxNexusLevel, 30, 60);
        // Picks mode 0 with probability 0.45 and mode 1 otherwise.
        int mode = rng.nextFloat() < 0.45f ? 0 : 1;
        int reverseAt = 0;
        int wells = 0;
        int count = 0;
        if (mode == 0) {
            // In mode 0, count and reverseAt stay 0.
            wells = 78;
        } else {
            // Shuffle until no figure stays in its own slot, then pack them as 2-bit fields.
            int[] figures = {0, 1, 2, 3};
            // A Fisher–Yates shuffle is repeated until no figure is in its own slot. Only 9 of the
            // 24 orders pass, so each try succeeds with probability 0.375.
            do {
                for (int i = 3; i > 0; i--) {
                    // j is drawn from 0..i inclusive, which keeps every order equally likely.
                    int j = rng.nextInt(i + 1);
                    int tmp = figures[i];
                    figures[i] = figures[j];
                    figures[j] = tmp;
                }
            } while (figures[0] == 0 || figures[1] == 1
                    || figures[2] == 2 || figures[3] == 3);
            // Each figure is 0..3, so it fits in 2 bits and the result stays in 0..255. For
            // example, {1,0,3,2} packs to 1 + 0 + 48 + 128 = 177.
            wells = figures[0] | (figures[1] << 2) | (figures[2] << 4) | (figures[3] << 6);
            // count is 1..4; only a count of 4 produces a nonzero reverseAt.
            count = 1 + rng.nextInt(4);
            if (count == 4) {
                // The magnitude lies in [0.35π, 0.75π), roughly 1.0996 up to below 2.3562, and the
                // sign is chosen at random.
                double speed = (rng.nextBoolean() ? 1 : -1) * (Math.PI * (0.35 + 0.4 * rng.nextDouble()));
                // The smallest magnitude rounds to 1100, so a drawn speed never collides with 0,
                // which means none; for example, -1.5 is stored as -1500.
                reverseAt = (int) Math.round(speed * 1000.0);
            }
        }
        // The seed is drawn last, after all the other values have been taken from rng.
        return new IIl1I(arena, caster, duration, mode, wells, count, reverseAt, rng.nextLong());
    }

    @Override
    protected boolean isDone() {
        // With a duration of 30, this first returns true when ticks reaches 35.
        return ticks > duration + 4;
    }

    @Override
    public int currentStage() {
        return 0;
    }

    @Override
    protected void enterStage(int stage) {
    }

    // Decodes an enciphered constant; keyed on this class's name and the call-site name.
    private static Object CQ(MethodHandles.Lookup lookup, String name, Class type, String encoded) {
        // Operator precedence applies the XOR to the whole sum. Including the call-site name means
        // the same encoded text decodes differently under another name.
        int key = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x8b338ea8;
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            // Each char is XORed with the upper 16 bits of a fresh linear congruential step, so
            // the key changes for every position.
            key = key * 1103515245 + 12345;
            chars[index] ^= key >>> 16;
        }
        if (type == long.class) {
            // A long is built from four chars, high part first; an int is built from two; any
            // other type gets the interned string.
            return (long) chars[0] << 48 | (long) chars[1] << 32 | (long) chars[2] << 16 | chars[3];
        }
        if (type == int.class) {
            return chars[0] << 16 | chars[1];
        }
        return new String(chars).intern();
    }

    private static int constant$0() {
        // A null cell means the value is not resolved yet. keep stores the first result only, and
        // a failure is cached too, so later calls rethrow that same error.
        Linkage$ linked = Linkage$.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage$.keep(0,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "VEe", int.class, "\ua2e3\u0325"), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(0, null, error);
            }
        }
        // get() throws the cached LinkageError if resolving failed; otherwise the boxed Integer is
        // unboxed here.
        return (int) linked.get();
    }

    private static MethodHandle handle$0() {
        Linkage$ linked = Linkage$.cells.get(1);
        if (linked == null) {
            try {
                // type$0 must match CQ's declared signature exactly, or findStatic fails and the
                // failure is cached in cell 1.
                linked = Linkage$.keep(1, MethodHandles.lookup().findStatic(IIl1I.class, "CQ", type$0()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective exceptions are mapped to their matching LinkageError so that get()
                // can rethrow them unchecked.
                linked = Linkage$.keep(1, null, Linkage$.failure(error));
            } catch (LinkageError error) {
                linked = Linkage$.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType type$0() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static int constant$1() {
        Linkage$ linked = Linkage$.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage$.keep(2,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "lo", int.class, "\uaf60\u82bc"), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(2, null, error);
            }
        }
        return (int) linked.get();
    }

    private static int constant$2() {
        Linkage$ linked = Linkage$.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage$.keep(3,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "oqPs", int.class, "\u27d5\ua0e2"), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(3, null, error);
            }
        }
        return (int) linked.get();
    }

    private static int constant$3() {
        Linkage$ linked = Linkage$.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage$.keep(4,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "Os", int.class, "\u2739\u7e7d"), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(4, null, error);
            }
        }
        return (int) linked.get();
    }

    private static int constant$4() {
        Linkage$ linked = Linkage$.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage$.keep(5,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "wYu", int.class, "\u9899\ub641"), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(5, null, error);
            }
        }
        return (int) linked.get();
    }

    private static int constant$5() {
        Linkage$ linked = Linkage$.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage$.keep(6,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "qTYS", int.class, "\uf1f8\uba0c"), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(6, null, error);
            }
        }
        return (int) linked.get();
    }

    private static int constant$6() {
        Linkage$ linked = Linkage$.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage$.keep(7,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "cuEa", int.class, "\u3e17\ua51e"), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(7, null, error);
            }
        }
        return (int) linked.get();
    }

    // Caches each resolved constant or handle, or the error that resolving it raised.
    private static final class Linkage$ {
        /**
         * Eight cells: 0 and 2 to 7 hold the constants, and 1 holds the decoder handle.
         */
        static final AtomicReferenceArray<Linkage$> cells = new AtomicReferenceArray<>(8);
        final Object value;
        final LinkageError error;

        Linkage$(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage$ keep(int cell, Object value, LinkageError error) {
            // compareAndSet lets only the first writer store into a cell. A thread that loses the
            // race gets back the winner's entry instead of its own.
            cells.compareAndSet(cell, null, new Linkage$(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (error != null) {
                // The same error instance is rethrown on every call, not rebuilt.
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
                // arguments[2] is the requested type, and the produced call site's target must
                // match it exactly.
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
                // The bootstrap must take a Lookup as its first of at least two parameters;
                // otherwise a bare BootstrapMethodError is thrown.
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // The identity handle for the requested type converts the result to that type: a
                // null or wrongly typed value throws here, and the value is then boxed again.
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(ReflectiveOperationException thrown) {
            // A LinkageError cause is returned as it is. Otherwise the exception type chooses the
            // error, with IncompatibleClassChangeError as the default.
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
            // The cause is the original exception's cause if it has one, or else the exception
            // itself.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            // Generic erasure lets any throwable, checked or not, escape without being declared.
            throw (T) thrown;
        }
    }
}
