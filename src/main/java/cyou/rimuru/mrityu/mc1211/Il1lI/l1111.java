/*
 * Registers one hidden skill set when the class initializes, naming it with a resource location
 * whose namespace and path are resolved at run time. Each string accessor checks its slot in
 * LinkCell.cache. On a miss it asks LinkCell.constant to run the bootstrap handle cached in slot
 * 1, then stores the string, or the LinkageError met, exactly once per slot. Later calls return
 * that string or rethrow that same error.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.rimulib.mc1211.skill.SkillSet;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.resources.ResourceLocation;

public final class l1111 {
    // Bootstrap that decodes an encoded constant, keyed on the calling class and the constant's name
    private static Object Kai(final MethodHandles.Lookup lookup, final String name, final Class<?> type, final String encoded) {
        final char[] charArray = encoded.toCharArray();
        // Because + binds tighter than ^, the seed is (classNameHash * 31 + nameHash) XOR the
        // class constant, with int overflow wrapping, so the lookup class and the constant's name
        // both shape the keystream.
        int seed = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x1e513925;
        for (int i = 0; i < charArray.length; ++i) {
            // Each step advances a linear congruential generator (multiply, add, wrap to 32 bits).
            // The char is then XORed with bits 16 to 31 of the new seed, and XOR with the same
            // keystream undoes itself.
            seed = seed * 1103515245 + 12345;
            charArray[i] ^= (char)(seed >>> 16);
        }
        // A long is packed from the first four chars, high to low. For example, 0x0001, 0x0002,
        // 0x0003 and 0x0004 give 0x0001000200030004; fewer than four chars throws
        // ArrayIndexOutOfBoundsException.
        if (type == Long.TYPE) {
            return ((long)charArray[0] << 48) | ((long)charArray[1] << 32) | ((long)charArray[2] << 16) | charArray[3];
        }
        if (type == Integer.TYPE) {
            // An int takes the first two chars, so 0x1234 and 0x5678 give 0x12345678; any extra
            // chars are ignored.
            return charArray[0] << 16 | charArray[1];
        }
        // Any other requested type gets the whole decoded text, interned so equal results share
        // one instance.
        return new String(charArray).intern();
    }
    
    private static String SkillNamespace() {
        // Slot 0 holds the namespace; passing this class's own lookup makes the bootstrap seed
        // from this class's name.
        LinkCell cell = LinkCell.cache.get(0);
        if (cell == null) {
            try {
                // Arguments follow the bootstrap order lookup, name, type, encoded. A LinkageError
                // is cached instead of a value, so later calls fail the same way without retrying.
                cell = LinkCell.interceptBootstrap(0, LinkCell.constant(interceptBootstrap(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (LinkageError error) {
                cell = LinkCell.interceptBootstrap(0, null, error);
            }
        }
        return (String)cell.get();
    }
    
    private static MethodHandle interceptBootstrap() {
        // Slot 1 caches the bootstrap handle shared by both string slots. It is a static method of
        // this class with the type from loadTargetBootstrap, and a ReflectiveOperationException is
        // mapped to the matching LinkageError before caching.
        LinkCell cell = LinkCell.cache.get(1);
        if (cell == null) {
            try {
                cell = LinkCell.interceptBootstrap(1, MethodHandles.lookup().findStatic(l1111.class, "", loadTargetBootstrap()), null);
            }
            catch (ReflectiveOperationException ex) {
                cell = LinkCell.interceptBootstrap(1, null, LinkCell.interceptBootstrap(ex));
            }
            catch (LinkageError error) {
                cell = LinkCell.interceptBootstrap(1, null, error);
            }
        }
        return (MethodHandle)cell.get();
    }
    
    private static MethodType loadTargetBootstrap() {
        // Builds the type (Lookup, String, Class, String) returning Object, which fits the
        // Lookup-first check in LinkCell.constant.
        final Class<?>[] array = new Class[4];
        array[0] = MethodHandles.Lookup.class;
        array[1] = String.class;
        array[2] = Class.class;
        array[3] = String.class;
        return MethodType.methodType(Object.class, array);
    }
    
    private static String SkillPath() {
        // Slot 2 holds the path, cached apart from the namespace so a failure in one does not mark
        // the other.
        LinkCell cell = LinkCell.cache.get(2);
        if (cell == null) {
            try {
                cell = LinkCell.interceptBootstrap(2, LinkCell.constant(interceptBootstrap(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (LinkageError error) {
                cell = LinkCell.interceptBootstrap(2, null, error);
            }
        }
        return (String)cell.get();
    }
    
    /**
     * The body is empty; calling any static method of the class forces its static block, and so
     * the registration, to run.
     */
    public static void init() {
    }
    
    private l1111() {
    }
    
    public static final SkillSet skillSet;
    
    static {
        // Runs once during class initialization. If either string accessor throws its cached
        // LinkageError, class initialization aborts before registerHidden is called; otherwise the
        // number and every BossAction constant are passed as they stand.
        skillSet = SkillSet.registerHidden(ResourceLocation.fromNamespaceAndPath(SkillNamespace(), SkillPath()), 12101887, cyou.rimuru.mrityu.mc1211.boss.BossAction.values());
    }
    
    // Caches, per slot, a resolved constant or the linkage failure met while resolving it
    private static final class LinkCell
    {
        /**
         * get checks error first, so a cell built with an error never yields its target.
         */
        final Object target;
        final LinkageError error;
        static final AtomicReferenceArray<LinkCell> cache;
        
        LinkCell(final Object target, final LinkageError error) {
            this.target = target;
            this.error = error;
        }
        
        static LinkCell interceptBootstrap(final int index, final Object target, final LinkageError error) {
            // compareAndSet only installs a cell while the slot is empty. When two threads resolve
            // one slot at once, the first write wins and both return the stored cell, not
            // necessarily the one they built.
            LinkCell.cache.compareAndSet(index, null, new LinkCell(target, error));
            return LinkCell.cache.get(index);
        }
        
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.target;
        }
        
        static Object loadTarget(final MethodHandle methodHandle, final Object... array) {
            try {
                final Object invokeWithArguments = methodHandle.invokeWithArguments(array);
                // Requires the bootstrap to return a CallSite whose target type equals array[2].
                // The ClassCastException or WrongMethodTypeException thrown otherwise is wrapped
                // as BootstrapMethodError below.
                if (!(invokeWithArguments instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)invokeWithArguments).getTarget().type().equals(array[2])) {
                    throw new WrongMethodTypeException();
                }
                return invokeWithArguments;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }
        
        static Object constant(final MethodHandle methodHandle, final Object... array) {
            try {
                // Rejects a handle unless it takes a Lookup first plus at least one more argument.
                // identity(array[2]) then casts the result to the requested type, so a non-String
                // result for String.class becomes a BootstrapMethodError.
                if (methodHandle.type().parameterCount() < 2 || methodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>)array[2]).invoke(methodHandle.invokeWithArguments(array));
            }
            catch (Error error) {
                // Errors pass through unchanged, and BootstrapMethodError is itself a
                // LinkageError, so callers that catch only LinkageError cache every failure.
                throw error;
            }
            catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }
        
        static LinkageError interceptBootstrap(final ReflectiveOperationException ex) {
            // A cause that is already a LinkageError is returned as is. Otherwise the exception
            // type picks the error: for example, NoSuchMethodException becomes NoSuchMethodError
            // with the same message, and any other type becomes IncompatibleClassChangeError.
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError)ex.getCause();
            }
            LinkageError linkageError = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                linkageError = new IllegalAccessError(ex.getMessage());
            }
            if (ex instanceof NoSuchMethodException) {
                linkageError = new NoSuchMethodError(ex.getMessage());
            }
            if (ex instanceof NoSuchFieldException) {
                linkageError = new NoSuchFieldError(ex.getMessage());
            }
            // The original cause becomes the cause when present, else the exception itself, so the
            // first stack trace is kept.
            linkageError.initCause((ex.getCause() != null) ? ex.getCause() : ex);
            return linkageError;
        }
        
        static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
            // T is erased, so the cast is unchecked and any throwable leaves undeclared and
            // unwrapped; the method never returns normally.
            throw (T)thrown;
        }
        
        static {
            // Three slots, 0 to 2; any other index throws IndexOutOfBoundsException.
            cache = new AtomicReferenceArray<LinkCell>(3);
        }
    }
}
