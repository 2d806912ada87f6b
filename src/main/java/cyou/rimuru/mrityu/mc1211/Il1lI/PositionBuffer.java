/*
 * Packs camera-relative effect positions and per-effect timing into float arrays laid out as vec4
 * rows, then hands a snapshot of them to a screen pass as a uniform writer. A caller runs begin,
 * then add for each effect, optionally set, setPos and setHeader, and then submit. The header's
 * row 0 holds the slot count, scaled time, a seeded random value and the radius. Submitted
 * snapshots live in a static pool of writers that is rewound when the frame number changes.
 * Uniform names and the pool's starting frame come from constants resolved once and cached in
 * Linkage cells.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.rimulib.mc1211.client.render.Uniforms;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.function.Consumer;

import net.minecraft.world.phys.Vec3;

public final class PositionBuffer {

    /**
     * Number of vec4 rows in data: 16 rows, 64 floats. Slots share these rows according to stride.
     */
    public static final int MAX_SLOTS = 16;

    /**
     * Reads the low 16 bits as an unsigned value, so 0x00030005 gives 5.0.
     */
    public static float lowHalf(int packed) {
        return packed & 0xffff;
    }

    /**
     * The unsigned shift keeps the result non-negative: 0x00030005 gives 3.0 and 0xFFFF0000 gives
     * 65535.0.
     */
    public static float highHalf(int packed) {
        return packed >>> 16;
    }

    private final int stride;
    /**
     * Four vec4 rows. Row 0 is written only by begin and add; rows 1 to 3 are left to setHeader.
     */
    private final float[] header = new float[16];
    /**
     * Slot-major layout in which each slot takes stride consecutive vec4 rows.
     */
    private final float[] data = new float[MAX_SLOTS * 4];
    /**
     * Number of slots filled since the last begin; it bounds which slots set accepts.
     */
    private int count;

    public PositionBuffer() {
        this(3);
    }

    public PositionBuffer(int stride) {
        // Clamped to 1..16, so 0 becomes 1 and 20 becomes 16. This keeps capacity at least 1 and
        // every slot offset inside the 64 floats.
        this.stride = Math.max(1, Math.min(MAX_SLOTS, stride));
    }

    public int capacity() {
        // Integer division, so stride 3 gives 5 slots and leaves row 15 unused, and stride 16
        // gives 1.
        return MAX_SLOTS / stride;
    }

    public int count() {
        return count;
    }

    public PositionBuffer begin(AttackView source, float radius) {
        // Zeroing both arrays keeps values from an earlier batch on this buffer from reaching the
        // next submit.
        count = 0;
        Arrays.fill(header, 0f);
        Arrays.fill(data, 0f);
        // Divided by 20, the same scale add applies to spawn and duration.
        header[1] = source.time() / 20f;
        header[2] = source.seededRandom(0);
        header[3] = radius;
        return this;
    }

    public int add(Vec3 pos, float t0, float spawn, float duration, float r0, float r1) {
        // A full buffer writes nothing and returns -1, so callers must check the slot before
        // passing it to set.
        if (count >= capacity()) {
            return -1;
        }
        int slot = count++;
        // Kept equal to count after every add, so the submitted header always carries the number
        // of filled slots.
        header[0] = count;
        // Positions are stored relative to the camera so the floats stay small near the viewer.
        Vec3 o = EffectRunner.cameraPosition();
        // Offset of the slot's first float: slot 2 with stride 3 gives 2*3*4 = 24.
        int b = slot * stride * 4;
        data[b] = (float) (pos.x - o.x);
        data[b + 1] = (float) (pos.y - o.y);
        data[b + 2] = (float) (pos.z - o.z);
        data[b + 3] = t0;
        // Only a stride of at least 2 has room for the second row. With stride 1, spawn, duration,
        // r0 and r1 are dropped.
        if (stride > 1) {
            data[b + 4] = spawn / 20f;
            data[b + 5] = duration / 20f;
            data[b + 6] = r0;
            data[b + 7] = r1;
        }
        return slot;
    }

    public void set(int slot, int component, float x, float y, float z, float w) {
        // Writes to slots not yet added, or to components beyond the stride, are silently ignored.
        if (slot < 0 || slot >= count || component < 0 || component >= stride) {
            return;
        }
        // Slot 1, component 2, stride 3 gives (3+2)*4 = 20.
        int b = (slot * stride + component) * 4;
        data[b] = x;
        data[b + 1] = y;
        data[b + 2] = z;
        data[b + 3] = w;
    }

    public void setPos(int slot, int component, Vec3 pos, float w) {
        // Uses the same camera offset as add, so positions written here line up with those from
        // add.
        Vec3 o = EffectRunner.cameraPosition();
        set(slot, component, (float) (pos.x - o.x), (float) (pos.y - o.y), (float) (pos.z - o.z), w);
    }

    public void setHeader(int row, float x, float y, float z, float w) {
        // Row 0 is rejected because begin and add own it.
        if (row < 1 || row > 3) {
            return;
        }
        int b = row * 4;
        header[b] = x;
        header[b + 1] = y;
        header[b + 2] = z;
        header[b + 3] = w;
    }

    public void submit(ScreenPassSink bridge, String prefix, cyou.rimuru.mrityu.mc1211.boss.attack.AttackTimings.AttackKey attack,
                       boolean hitFresh) {
        // Passes false for visibleThroughWalls.
        submit(bridge, prefix, attack, hitFresh, false);
    }

    public void submit(ScreenPassSink bridge, String prefix, cyou.rimuru.mrityu.mc1211.boss.attack.AttackTimings.AttackKey attack,
                       boolean hitFresh, boolean visibleThroughWalls) {
        // The arrays are copied so that later begin or add calls on this buffer leave what was
        // already submitted unchanged.
        UniformWriter writer = acquire();
        System.arraycopy(header, 0, writer.header, 0, header.length);
        System.arraycopy(data, 0, writer.data, 0, data.length);
        // The scalar is not part of the buffer; each submit takes it fresh from the attack and
        // hitFresh.
        writer.scalar = FrameEffectValues.secondsSinceHit(attack, hitFresh);
        bridge.pass(prefix, visibleThroughWalls, writer);
    }

    /**
     * Shared by all PositionBuffer instances. poolIndex counts the writers handed out in the
     * current frame.
     */
    private static final List<UniformWriter> pool = new ArrayList<>();
    private static int poolIndex;
    /**
     * Starts at a cached constant, so the first acquire whose frame differs from it resets the
     * index.
     */
    private static long poolFrame = frameSeed();

    // Writers are reused; the pool is rewound whenever the frame changes.
    private static UniformWriter acquire() {
        // A writer handed out in one frame may be handed out again after the frame changes, so a
        // pass should read its writer before then.
        long frame = FrameEffectValues.currentFrame();
        if (frame != poolFrame) {
            poolFrame = frame;
            poolIndex = 0;
        }
        // The pool grows only when every existing writer is taken this frame, so its size equals
        // the most submits seen in one frame.
        if (poolIndex == pool.size()) {
            pool.add(new UniformWriter());
        }
        return pool.get(poolIndex++);
    }

    /**
     * Holds one submit's snapshot. accept uploads the scalar, the four header rows and then all
     * data rows as a vec4 array.
     */
    private static final class UniformWriter implements Consumer<Uniforms> {

        final float[] header = new float[16];
        final float[] data = new float[MAX_SLOTS * 4];
        float scalar;

        @Override
        public void accept(Uniforms u) {
            // Each uniform name is resolved through its own Linkage cell (2 and 4 to 8) on first
            // use and reused afterwards.
            u.f1(scalarName(), scalar);
            u.f4(rowName0(), header[0], header[1], header[2], header[3]);
            u.f4(rowName1(), header[4], header[5], header[6], header[7]);
            u.f4(rowName2(), header[8], header[9], header[10], header[11]);
            u.f4(rowName3(), header[12], header[13], header[14], header[15]);
            u.vec4s(dataName(), data);
        }

        // Decodes an encrypted constant; found reflectively by bootstrapHandle().
        private static Object gF(MethodHandles.Lookup __l, String __n, Class<?> __t,
                                      String __c) {
            // Seeds from the lookup class name's hash times 31 plus the name's hash, XORed with a
            // fixed value. Each char is then XORed with the high 16 bits of a linear congruential
            // step applied to the seed.
            int __s = __l.lookupClass().getName().hashCode() * 31 + __n.hashCode() ^ 0xfd963897;
            char[] __chars = __c.toCharArray();
            for (int __i = 0; __i < __chars.length; __i++) {
                __s = __s * 1103515245 + 12345;
                __chars[__i] ^= (char) (__s >>> 16);
            }
            // A long is built from the first four chars at 16 bits each and an int from the first
            // two. Any other type yields the interned string.
            if (__t == long.class) return (long) __chars[0] << 48 | (long) __chars[1] << 32 | (long) __chars[2] << 16 | __chars[3];
            if (__t == int.class) return __chars[0] << 16 | __chars[1];
            return new String(__chars).intern();
        }

        private static String scalarName() {
            // Cell 2 keeps the first success or failure, so later calls return the same string or
            // rethrow the same error without resolving again.
            Linkage linked = Linkage.cells.get(2);
            if (linked == null) {
                try {
                    linked = Linkage.keep(2,
                            Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
                } catch (LinkageError error) {
                    linked = Linkage.keep(2, null, error);
                }
            }
            return (String) linked.get();
        }

        private static MethodHandle bootstrapHandle() {
            // Cell 3 caches the handle found on UniformWriter. A ReflectiveOperationException is
            // turned into a LinkageError so it can be cached like any other failure.
            Linkage linked = Linkage.cells.get(3);
            if (linked == null) {
                try {
                    linked = Linkage.keep(3, MethodHandles.lookup().findStatic(UniformWriter.class, "", bootstrapType()), null);
                } catch (ReflectiveOperationException error) {
                    linked = Linkage.keep(3, null, Linkage.failure(error));
                } catch (LinkageError error) {
                    linked = Linkage.keep(3, null, error);
                }
            }
            return (MethodHandle) linked.get();
        }

        private static MethodType bootstrapType() {
            // Matches the (Lookup, String, Class, String) to Object signature of gF.
            Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
            return MethodType.methodType(Object.class, parameters);
        }

        private static String rowName0() {
            // Same caching pattern as scalarName, using cell 4.
            Linkage linked = Linkage.cells.get(4);
            if (linked == null) {
                try {
                    linked = Linkage.keep(4,
                            Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
                } catch (LinkageError error) {
                    linked = Linkage.keep(4, null, error);
                }
            }
            return (String) linked.get();
        }

        private static String rowName1() {
            // Same pattern, using cell 5.
            Linkage linked = Linkage.cells.get(5);
            if (linked == null) {
                try {
                    linked = Linkage.keep(5,
                            Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
                } catch (LinkageError error) {
                    linked = Linkage.keep(5, null, error);
                }
            }
            return (String) linked.get();
        }

        private static String rowName2() {
            // Same pattern, using cell 6.
            Linkage linked = Linkage.cells.get(6);
            if (linked == null) {
                try {
                    linked = Linkage.keep(6,
                            Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
                } catch (LinkageError error) {
                    linked = Linkage.keep(6, null, error);
                }
            }
            return (String) linked.get();
        }

        private static String rowName3() {
            // Same pattern, using cell 7.
            Linkage linked = Linkage.cells.get(7);
            if (linked == null) {
                try {
                    linked = Linkage.keep(7,
                            Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
                } catch (LinkageError error) {
                    linked = Linkage.keep(7, null, error);
                }
            }
            return (String) linked.get();
        }

        private static String dataName() {
            // Same pattern, using cell 8, for the name of the vec4 array.
            Linkage linked = Linkage.cells.get(8);
            if (linked == null) {
                try {
                    linked = Linkage.keep(8,
                            Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
                } catch (LinkageError error) {
                    linked = Linkage.keep(8, null, error);
                }
            }
            return (String) linked.get();
        }
    }

    // Caches each resolved constant (or its linkage failure) in a cell.
    private static final class Linkage {
        /**
         * Holds exactly one of a resolved value or the error raised while resolving it.
         */
        final Object value;
        final LinkageError error;
        Linkage(Object value, LinkageError error) { this.value = value; this.error = error; }
        static final AtomicReferenceArray<Linkage>
                cells = new AtomicReferenceArray<>(9);
        static Linkage keep(int cell, Object value, LinkageError error) {
            // compareAndSet lets only the first stored result win. A racing caller gets the stored
            // cell instead of its own result.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }
        Object get() {
            // A stored failure is rethrown on every call, so a constant that failed once is never
            // retried.
            if (error != null) throw error;
            return value;
        }
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object __site = bootstrap.invokeWithArguments(args);
                // The result must be a CallSite whose target type equals args[2]; otherwise the
                // error is wrapped as BootstrapMethodError.
                if (!(__site instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) __site).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
                return __site;
            } catch (Error __error) {
                throw __error;
            } catch (Throwable __error) {
                throw new BootstrapMethodError(__error);
            }
        }
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                // Rejects a bootstrap handle with fewer than two parameters or without a Lookup
                // first parameter.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
                // Passing the result through identity on the requested type unboxes or casts it.
                // For example, a non-Long result asked for as long.class fails and comes back
                // wrapped in BootstrapMethodError.
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error __error) {
                throw __error;
            } catch (Throwable __error) {
                throw new BootstrapMethodError(__error);
            }
        }
        static LinkageError failure(ReflectiveOperationException __error) {
            // Maps reflective exceptions to the matching LinkageError: access to
            // IllegalAccessError, method to NoSuchMethodError, field to NoSuchFieldError, and
            // anything else to IncompatibleClassChangeError.
            if (__error.getCause() instanceof LinkageError) return (LinkageError) __error.getCause();
            LinkageError __linkage = new IncompatibleClassChangeError(__error.getMessage());
            if (__error instanceof IllegalAccessException) __linkage = new IllegalAccessError(__error.getMessage());
            if (__error instanceof NoSuchMethodException) __linkage = new NoSuchMethodError(__error.getMessage());
            if (__error instanceof NoSuchFieldException) __linkage = new NoSuchFieldError(__error.getMessage());
            __linkage.initCause(__error.getCause() == null ? __error : __error.getCause());
            return __linkage;
        }
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException rethrow(Throwable __error) throws T {
            // Because the generic cast is erased, any Throwable escapes without being declared.
            throw (T) __error;
        }
    }

    private static long frameSeed() {
        // Cell 0 holds the long that poolFrame starts from.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        return (long) linked.get();
    }

    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                // Cell 1 caches the handle looked up on PositionBuffer, or the LinkageError from
                // that lookup.
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(PositionBuffer.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        // Matches the signature of CZq.
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }

    // Decodes an encrypted constant; found reflectively by bootstrapHandle().
    private static Object CZq(MethodHandles.Lookup __l, String __n, Class<?> __t,
                                  String __c) {
        // Same mixing as gF with a different XOR value. Because the seed includes the lookup class
        // name, the same input gives different output in each class.
        int __s = __l.lookupClass().getName().hashCode() * 31 + __n.hashCode() ^ 0xac022438;
        char[] __chars = __c.toCharArray();
        for (int __i = 0; __i < __chars.length; __i++) {
            __s = __s * 1103515245 + 12345;
            __chars[__i] ^= (char) (__s >>> 16);
        }
        if (__t == long.class) return (long) __chars[0] << 48 | (long) __chars[1] << 32 | (long) __chars[2] << 16 | __chars[3];
        if (__t == int.class) return __chars[0] << 16 | __chars[1];
        return new String(__chars).intern();
    }
}
