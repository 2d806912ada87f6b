/*
 * Tells whether the local player holds one of two particular items by looking up the main-hand
 * item's registry id and comparing its namespace and path against three stored strings. Those
 * strings come from accessor methods that link each value through a bootstrap method on first use
 * and cache it, or its linkage failure, in the nested Linkage table, the same scheme the client
 * state holder in this package uses.
 */
package cyou.rimuru.mrityu.mc1211.client.boss;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;

final class llII {
    private llII() { }

    /** True if the local player's main-hand item has one of the two expected registry ids. */
    static boolean isHoldingTargetItem(LocalPlayer player) {
        net.minecraft.resources.ResourceLocation key = BuiltInRegistries.ITEM
                .getKey(player.getMainHandItem().getItem());
        // The namespace is checked first and the path only when it matches, with either of two
        // paths accepted.
        return constantString0().equals(key.getNamespace())
                && (constantString1().equals(key.getPath())
                || constantString2().equals(key.getPath()));
    }

    /** Bootstrap that decodes this class's encoded constants. */
    private static Object decodeString(java.lang.invoke.MethodHandles.Lookup lookup, String name, Class type, String encoded) {
        // The mask differs from the one in llI1's decoder, so identically encoded text gives
        // different characters in the two classes.
        int seed = (lookup.lookupClass().getName().hashCode() * 31 + name.hashCode()) ^ 0xdb3f4d7f;
        char[] chars = encoded.toCharArray();
        // Each character is XORed with the high 16 bits of the next value of a linear congruential
        // sequence that wraps on int overflow.
        for (int k = 0; k < chars.length; k++) {
            seed = seed * 1103515245 + 12345;
            chars[k] ^= seed >>> 16;
        }
        // A long needs at least four chars and an int at least two; a string uses all of them and
        // is interned, so equal values share one instance.
        if (type == Long.TYPE) {
            return ((long) chars[0] << 48) | ((long) chars[1] << 32) | ((long) chars[2] << 16) | chars[3];
        }
        if (type == Integer.TYPE) {
            return (chars[0] << 16) | chars[1];
        }
        return new String(chars).intern();
    }

    private static String constantString0() {
        // Cell 0 caches the namespace string; once it is filled, later calls skip linking entirely
        // and only return the value or rethrow the stored error.
        Linkage linked = Linkage.cells.get(0);
        if (linked != null) {
            return (String) linked.get();
        }
        try {
            // Links on first use and stores the result through keep, so racing threads agree on
            // the first stored entry.
            linked = Linkage.keep(0, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(0, null, error);
        }
        return (String) linked.get();
    }

    private static MethodHandle bootstrapHandle() {
        // Cell 1 holds the bootstrap handle that the three string accessors share; it is linked
        // once and any reflective failure is converted and cached.
        Linkage linked = Linkage.cells.get(1);
        if (linked != null) {
            return (MethodHandle) linked.get();
        }
        try {
            linked = Linkage.keep(1, java.lang.invoke.MethodHandles.lookup().findStatic(llII.class, "", bootstrapType()), null);
        } catch (ReflectiveOperationException error) {
            linked = Linkage.keep(1, null, Linkage.failure(error));
        } catch (LinkageError error) {
            linked = Linkage.keep(1, null, error);
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] parameters = { MethodHandles.Lookup.class, String.class, Class.class, String.class };
        return MethodType.methodType(Object.class, parameters);
    }

    private static String constantString1() {
        // Cell 2 holds the first accepted item path.
        Linkage linked = Linkage.cells.get(2);
        if (linked != null) {
            return (String) linked.get();
        }
        try {
            linked = Linkage.keep(2, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(2, null, error);
        }
        return (String) linked.get();
    }

    private static String constantString2() {
        // Cell 3 holds the second accepted item path.
        Linkage linked = Linkage.cells.get(3);
        if (linked != null) {
            return (String) linked.get();
        }
        try {
            linked = Linkage.keep(3, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(3, null, error);
        }
        return (String) linked.get();
    }

    /** Caches each linked constant (or its linkage failure) once per cell. */
    private static final class Linkage {
        /**
         * Four cells: three strings plus the shared bootstrap handle at index 1.
         */
        static final java.util.concurrent.atomic.AtomicReferenceArray<Linkage> cells = new java.util.concurrent.atomic.AtomicReferenceArray<>(4);
        final Object value; final LinkageError error;
        Linkage(Object value, LinkageError error) { this.value = value; this.error = error; }
        /**
         * compareAndSet only fills an empty cell, so an entry once stored is never replaced,
         * including a cached failure.
         */
        static Linkage keep(int cell, Object value, LinkageError error) { cells.compareAndSet(cell, null, new Linkage(value, error)); return cells.get(cell); }
        Object get() { if (error != null) { throw error; } return value; }
        static Object site(java.lang.invoke.MethodHandle bootstrap, Object... arguments) { try { Object made = bootstrap.invokeWithArguments(arguments); if (!(made instanceof java.lang.invoke.CallSite)) { throw new ClassCastException(); } if (!((java.lang.invoke.CallSite) made).getTarget().type().equals(arguments[2])) { throw new java.lang.invoke.WrongMethodTypeException(); } return made; } catch (Error error) { throw error; } catch (Throwable thrown) { throw new BootstrapMethodError(thrown); } }
        /**
         * Casts or unboxes the bootstrap result to the class given as the third argument, wrapping
         * any non-Error throwable in BootstrapMethodError.
         */
        static Object constant(java.lang.invoke.MethodHandle bootstrap, Object... arguments) { try { if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) { throw new BootstrapMethodError(); } return java.lang.invoke.MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments)); } catch (Error error) { throw error; } catch (Throwable thrown) { throw new BootstrapMethodError(thrown); } }
        /**
         * The initCause call keeps the original reflective cause, or the exception itself when it
         * has none, attached for diagnosis.
         */
        static LinkageError failure(ReflectiveOperationException thrown) { if (thrown.getCause() instanceof LinkageError) { return (LinkageError) thrown.getCause(); } LinkageError error = new IncompatibleClassChangeError(thrown.getMessage()); if (thrown instanceof IllegalAccessException) { error = new IllegalAccessError(thrown.getMessage()); } if (thrown instanceof NoSuchMethodException) { error = new NoSuchMethodError(thrown.getMessage()); } if (thrown instanceof NoSuchFieldException) { error = new NoSuchFieldError(thrown.getMessage()); } error.initCause(thrown.getCause() == null ? thrown : thrown.getCause()); return error; }
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T { throw (T) thrown; }
    }
}
