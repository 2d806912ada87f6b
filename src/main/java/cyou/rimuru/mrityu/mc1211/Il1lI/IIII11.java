/*
 * Loads a three-dimensional byte grid from a classpath resource, checks its header and dimensions,
 * and keeps one result per name in a shared cache. get memoises load, which reads a four-byte tag,
 * a version byte, six big-endian signed shorts for sizes and offsets, and then sizeX*sizeY*sizeZ
 * data bytes. byteAt and coordinates let callers walk the flat array and map each index back to an
 * offset-shifted (x, y, z). The resource path parts, the expected tag, the volume limit and the
 * log messages come from accessor methods that each resolve a constant once through a bootstrap
 * method and store the result, or the linkage error, in a shared Linkage cell.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

final class IIII11 {

    static final int CODE_0 = 0;
    static final int CODE_1 = 1;
    static final int CODE_2 = 2;
    static final int CODE_3 = 3;
    static final int CODE_4 = 4;
    static final int CODE_5 = 5;
    static final int CODE_6 = 6;
    static final int CODE_7 = 7;
    static final int CODE_8 = 8;
    static final int CODE_9 = 9;
    static final int CODE_10 = 10;
    static final int CODE_11 = 11;
    static final int CODE_16 = 16;
    static final int CODE_20 = 20;
    static final int CODE_32 = 32;
    static final int CODE_255 = 255;

    private static final int MAX_VOLUME = 1 << 21;

    /**
     * Guarded by the synchronized get; a failed load stores null under its name.
     */
    private static final Map<String, IIII11> CACHE = new HashMap<>();

    final int sizeX;
    final int sizeY;
    final int sizeZ;

    final int offsetX;
    final int offsetY;
    final int offsetZ;

    private final byte[] data;

    private IIII11(int sizeX, int sizeY, int sizeZ, int offsetX, int offsetY, int offsetZ, byte[] data) {
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;

        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;

        this.data = data;
    }

    /**
     * containsKey is used instead of a null check, so a name whose load returned null stays cached
     * as null and is never retried.
     */
    static synchronized IIII11 get(String name) {
        if (!CACHE.containsKey(name)) {
            CACHE.put(name, load(name));
        }
        return CACHE.get(name);
    }

    int size() {
        return this.data.length;
    }

    /**
     * Masking turns the signed Java byte into 0..255, so a stored 0xFF reads as 255, not -1.
     */
    int byteAt(int index) {
        return this.data[index] & 0xFF;
    }

    /**
     * The flat layout has X varying fastest, then Z, then Y. With sizeX=4 and sizeZ=3, index 17
     * gives y=17/12=1, z=(17/4)%3=1 and x=17%4=1, and indeed 1*12+1*4+1=17; the offsets are then
     * subtracted from each axis. No bounds check is made, so an index past size() yields a y of
     * sizeY or more.
     */
    int[] coordinates(int index) {
        // Y坐标
        int yIndex = index / (this.sizeX * this.sizeZ);
        // Z坐标
        int zIndex = (index / this.sizeX) % this.sizeZ;
        // X坐标
        int xIndex = index % this.sizeX;

        return new int[]{
                xIndex - this.offsetX,
                yIndex - this.offsetY,
                zIndex - this.offsetZ
        };
    }

    /**
     * Every failure path logs a warning and returns null rather than throwing, so callers of get
     * must handle null.
     */
    private static IIII11 load(String name) {
        // @formatter:off
        String resourcePath = pathPrefix() + name + pathSuffix();
        // @formatter:on

        try (InputStream inputStream = IIII11.class.getResourceAsStream(resourcePath)) {

            // getResourceAsStream returns null when no resource exists at that path.
            if (inputStream == null) {
                MrityuDemo.LOGGER.warn(missingResourceMessage(), new Object[]{resourcePath});
                return null;
            }

            // DataInputStream reads multi-byte values big-endian, which fixes the byte order of
            // the header fields.
            DataInputStream input = new DataInputStream(new BufferedInputStream(inputStream));

            // ─── Header ───

            byte[] magic = new byte[4];
            // readFully throws EOFException, an IOException, when the resource is shorter than
            // four bytes; the catch below handles it.
            input.readFully(magic);

            int version = input.readUnsignedByte();

            // The tag is compared as US-ASCII text, and only format version CODE_1 is accepted.
            if (!magicString().equals(new String(magic, StandardCharsets.US_ASCII)) || version != CODE_1) {
                MrityuDemo.LOGGER.warn(invalidHeaderMessage(), new Object[]{resourcePath});
                return null;
            }

            // ─── Dimensions ───

            int sizeX = input.readShort();
            int sizeY = input.readShort();
            int sizeZ = input.readShort();

            // Offsets are signed shorts and may be negative; coordinates subtracts them from each
            // index.
            int offsetX = input.readShort();
            int offsetY = input.readShort();
            int offsetZ = input.readShort();

            // The product is taken in long, because three shorts up to 32767 multiply to about
            // 3.5e13, far past int range.
            long datasetVolume = (long) sizeX * sizeY * sizeZ;

            // Rejecting non-positive sizes and volumes above maxVolume() keeps the later cast to
            // int and the array allocation within bounds.
            if (sizeX <= 0 || sizeY <= 0 || sizeZ <= 0 || datasetVolume > maxVolume()) {
                MrityuDemo.LOGGER.warn(invalidSizeMessage(), new Object[]{resourcePath, sizeX, sizeY, sizeZ});
                return null;
            }

            // ─── Data ───

            byte[] dataset = new byte[(int) datasetVolume];
            // Exactly datasetVolume bytes must follow the header, or EOFException is raised; any
            // trailing bytes are left unread.
            input.readFully(dataset);

            // ─── Return ───

            return new IIII11(sizeX, sizeY, sizeZ, offsetX, offsetY, offsetZ, dataset);

        } catch (IOException exception) {
            // The logged arguments are the path and the exception itself.
            MrityuDemo.LOGGER.warn(readErrorMessage(), new Object[]{resourcePath, exception});
            return null;
        }
    }

    // Bootstrap that decodes an encoded constant, keyed by the caller class and the site name.
    private static Object Rg(MethodHandles.Lookup lookup, String name, Class type, String value) {
        // Because + binds tighter than ^, the seed is (classHash*31 + nameHash) XOR the constant,
        // so the same encoded value decodes differently for another caller class or site name.
        int key = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0xD08DA5F4;

        char[] data = value.toCharArray();

        // Each char is XORed with the upper 16 bits of a linear congruential state (multiplier
        // 0x41C64E6D, increment 12345) that advances once per char before use.
        for (int index = 0; index < data.length; index++) {
            key = key * 0x41C64E6D + 12345;
            data[index] ^= key >>> 16;
        }

        // A long is assembled from the first four decoded chars as 16-bit chunks, most significant
        // first; an int uses the first two.
        if (type == long.class) {
            return (long) data[0] << 48 | (long) data[1] << 32 | (long) data[2] << 16 | data[3];
        }

        if (type == int.class) {
            return data[0] << 16 | data[1];
        }

        // Any other requested type yields the decoded chars as an interned String.
        return new String(data).intern();
    }

    // @formatter:off
    private static String pathSuffix() {
        // Cell 0 is filled on the first call; a LinkageError is stored as well, so later calls
        // rethrow it instead of resolving again.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 1 holds the handle that every other accessor passes to Linkage.constant, so it is
     * looked up once and shared.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(IIII11.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException exception) {
                // Reflective lookup exceptions are converted into the matching LinkageError before
                // being stored.
                linked = Linkage.keep(1, null, Linkage.failure(exception));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        // These parameter types match the signature of Rg: lookup, name, requested type and
        // encoded value.
        Class<?>[] parameters = {MethodHandles.Lookup.class,String.class,Class.class,String.class};
        return MethodType.methodType(Object.class,parameters);
    }

    private static String pathPrefix() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String missingResourceMessage() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String magicString() {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String invalidHeaderMessage() {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * The stored value is boxed; the cast to long unboxes it, and a stored error is thrown by get
     * first.
     */
    private static long maxVolume() {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        return (long) linked.get();
    }
    // @formatter:on

    private static String invalidSizeMessage() {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String readErrorMessage() {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        return (String) linked.get();
    }

    // Lazily resolved constants, cached per cell together with any linkage failure.
    private static final class Linkage {
        /**
         * Nine cells, indexes 0 to 8, each owned by exactly one accessor method above.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(9);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet keeps only the first result stored in a cell, so threads racing to resolve
         * the same cell all return the winner's Linkage.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * A stored error is rethrown on every call, keeping the first resolution's outcome for the
         * life of the class.
         */
        Object get() {
            if (error != null) throw error;
            return value;
        }

        /**
         * The bootstrap result must be a CallSite whose target type equals arguments[2]; any other
         * outcome becomes an exception.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) throw new WrongMethodTypeException();
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                // The bootstrap must take at least two parameters with a Lookup first, or
                // resolution fails with BootstrapMethodError.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // The identity handle is invoked with invoke, not invokeExact, so the Object
                // result is cast or unboxed to the requested class in arguments[2].
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                // Errors pass through unchanged, while any other throwable is wrapped in
                // BootstrapMethodError so callers only see LinkageError subtypes.
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * An existing LinkageError cause is returned as is; otherwise the later checks override
         * the default IncompatibleClassChangeError with the subtype matching the exception.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) return (LinkageError) thrown.getCause();
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) error = new IllegalAccessError(thrown.getMessage());
            if (thrown instanceof NoSuchMethodException) error = new NoSuchMethodError(thrown.getMessage());
            if (thrown instanceof NoSuchFieldException) error = new NoSuchFieldError(thrown.getMessage());
            // The cause is the original exception's own cause when it has one, else the exception
            // itself.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * The unchecked generic cast lets any throwable leave without a throws clause, and the
         * return type lets a caller write throw pass(t).
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T { throw (T) thrown; }
    }
}
