/*
 * Runs a fixed list of seventeen registration routines against one AttackRenderers value. Each
 * routine is run through runGuarded, so a Throwable from one is logged with its label and the next
 * routine still runs. The labels and the log message come from the constantN methods. On first
 * use, each of these resolves its value through a bootstrap method found reflectively on this
 * class. It then caches the value, or the LinkageError raised while resolving it, in the shared
 * Linkage.cells array: slot 1 holds the bootstrap handle, and slots 0 and 2 to 18 hold the
 * strings.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

final class Hooks
{
    private Hooks() {}

    /**
     * Routines run strictly in the order listed. Each label is computed before runGuarded's try
     * block, so a LinkageError from a constantN call escapes runAll and the routines after it are
     * skipped.
     */
    static void runAll(final AttackRenderers input)
    {
        runGuarded(input, constant0(), l1II::register);
        runGuarded(input, constant1(), lllI::register);
        runGuarded(input, constant2(), llIl::register);
        runGuarded(input, constant3(), lI1I::register);
        runGuarded(input, constant4(), llll::register);
        runGuarded(input, constant5(), ll1I::register);
        runGuarded(input, constant6(), lIll::register);
        runGuarded(input, constant7(), ll1l::register);
        runGuarded(input, constant8(), llI1::register);
        runGuarded(input, constant9(), ll11::register);
        runGuarded(input, constant10(), lIlI::register);
        runGuarded(input, constant11(), lI1l::register);
        runGuarded(input, constant12(), lI11::register);
        runGuarded(input, constant13(), lIl1::register);
        runGuarded(input, constant14(), llII::register);
        runGuarded(input, constant15(), lll1::register);
        runGuarded(input, constant16(), IlI1I::register);
    }

    /**
     * Catches every Throwable, Errors included, so one failing routine never stops the rest of
     * runAll; nothing is rethrown.
     */
    private static void runGuarded(final AttackRenderers input, final String name, final java.util.function.Consumer<AttackRenderers> task)
    {
        try
        {
            task.accept(input);
        }
        catch (final Throwable error)
        {
            // constant17 is resolved inside the catch block, so if its linking fails, that
            // LinkageError propagates out of runGuarded instead of the original error being
            // logged.
            MrityuDemo.LOGGER.error(constant17(), name, error);
        }
    }

    // Bootstrap that decodes an embedded constant, keyed on the lookup class and the constant's name.
    private static Object nfG(final MethodHandles.Lookup lookup, final String name, final Class<?> type, final String encoded)
    {
        // Seeds the keystream from the lookup class name, the constant's name and a fixed mask, so
        // the same encoded text yields different output for a different class or name.
        int state = (lookup.lookupClass().getName().hashCode() * 31 + name.hashCode()) ^ 0xD760A55C;
        final char[] buffer = encoded.toCharArray();
        for (int i = 0; i < buffer.length; i++)
        {
            // Linear congruential step; int multiplication wraps silently on overflow, which the
            // scheme relies on, and only the high 16 bits of each state become the XOR mask for
            // one char.
            state = state * 1103515245 + 12345;
            buffer[i] ^= (char) (state >>> 16);
        }
        // Packs the first four decoded chars high to low, e.g. chars 0x0001, 0x0002, 0x0003,
        // 0x0004 give 0x0001000200030004L; fewer than four chars throws
        // ArrayIndexOutOfBoundsException.
        if (type == long.class)
        {
            return ((long) buffer[0] << 48)
                    | ((long) buffer[1] << 32)
                    | ((long) buffer[2] << 16)
                    | buffer[3];
        }
        // Packs the first two chars, e.g. 0x0001 and 0x0002 give 0x00010002; needs at least two
        // chars.
        if (type == int.class)
        {
            return (buffer[0] << 16) | buffer[1];
        }
        // Any other requested type falls through to an interned String of all decoded chars.
        return new String(buffer).intern();
    }

    // Caches each linked constant or the error raised while linking it.
    private static final class Linkage
    {
        /**
         * One cell per resolved value, indexed by the fixed slot each accessor uses; 19 slots
         * cover the bootstrap handle plus eighteen strings.
         */
        static final java.util.concurrent.atomic.AtomicReferenceArray<Linkage> cells = new java.util.concurrent.atomic.AtomicReferenceArray<>(19);
        final Object value;
        final LinkageError error;

        Linkage(final Object value, final LinkageError error)
        {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet makes the first stored result win; a thread that lost the race gets back
         * the winner's Linkage, so all callers see one value or one error per slot.
         */
        static Linkage keep(final int id, final Object value, final LinkageError error)
        {
            cells.compareAndSet(id, null, new Linkage(value, error));
            return cells.get(id);
        }

        /**
         * A cached error is thrown again on every call, so a failed constant stays failed for the
         * life of the class.
         */
        Object get()
        {
            if (error != null) throw error;
            return value;
        }

        static Object site(final MethodHandle target, final Object... args)
        {
            try
            {
                final Object site = target.invokeWithArguments(args);
                if (!(site instanceof java.lang.invoke.CallSite call)) throw new ClassCastException();
                if (!call.getTarget().type().equals(args[2])) throw new java.lang.invoke.WrongMethodTypeException();
                return site;
            }
            catch (final Error error)
            {
                throw error;
            }
            catch (final Throwable error)
            {
                throw new BootstrapMethodError(error);
            }
        }

        /**
         * Checks that the target takes a Lookup first and at least two parameters, invokes it with
         * args in bootstrap order (lookup, name, type, encoded) and returns the result.
         */
        static Object constant(final MethodHandle target, final Object... args)
        {
            try
            {
                if (target.type().parameterCount() < 2 || target.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                // identity of the class in args[2] adapts the Object result to that type; a wrong
                // type raises ClassCastException, which the Throwable branch wraps as
                // BootstrapMethodError.
                return MethodHandles.identity((Class<?>) args[2]).invoke(target.invokeWithArguments(args));
            }
            catch (final Error error)
            {
                throw error;
            }
            catch (final Throwable error)
            {
                throw new BootstrapMethodError(error);
            }
        }

        /**
         * Turns a reflective lookup failure into the matching LinkageError so bootstrapHandle can
         * cache it like any other link error.
         */
        static LinkageError failure(final ReflectiveOperationException error)
        {
            // A LinkageError already present as the cause is returned as is rather than wrapped.
            if (error.getCause() instanceof LinkageError cause) return cause;
            LinkageError out = new IncompatibleClassChangeError(error.getMessage());
            if (error instanceof IllegalAccessException) out = new IllegalAccessError(error.getMessage());
            if (error instanceof NoSuchMethodException) out = new NoSuchMethodError(error.getMessage());
            if (error instanceof NoSuchFieldException) out = new NoSuchFieldError(error.getMessage());
            // Sets the cause to the underlying cause if present, else the exception itself; e.g. a
            // cause-less NoSuchMethodException becomes a NoSuchMethodError whose cause is that
            // exception.
            out.initCause(error.getCause() == null ? error : error.getCause());
            return out;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(final Throwable error) throws T
        {
            throw (T) error;
        }

    }

    /**
     * Resolves slot 0 lazily: a null cell means not yet linked, so the bootstrap runs once and its
     * value or error is cached.
     */
    private static String constant0()
    {
        Linkage link = Linkage.cells.get(0);
        if (link == null)
        {
            try
            {
                // BootstrapMethodError is a LinkageError, so failures raised by Linkage.constant
                // are caught below and cached instead of being retried.
                link = Linkage.keep(0, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (final LinkageError error)
            {
                link = Linkage.keep(0, null, error);
            }
        }
        return (String) link.get();
    }

    /**
     * Slot 1 holds the handle shared by every constantN; a failed lookup is cached too, so each
     * later constant fails with the same error.
     */
    private static MethodHandle bootstrapHandle()
    {
        Linkage link = Linkage.cells.get(1);
        if (link == null)
        {
            try
            {
                // Finds a static method of this class whose type is bootstrapType; the lookup is
                // made from Hooks itself, so a private method can be found.
                link = Linkage.keep(1, MethodHandles.lookup().findStatic(Hooks.class, "", bootstrapType()), null);
            }
            catch (final ReflectiveOperationException error)
            {
                // ReflectiveOperationException is checked and not a LinkageError, so failure
                // converts it before caching.
                link = Linkage.keep(1, null, Linkage.failure(error));
            }
            catch (final LinkageError error)
            {
                link = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) link.get();
    }

    /**
     * The signature (Lookup, String, Class, String) returning Object, matching nfG's parameters.
     */
    private static MethodType bootstrapType()
    {
        return MethodType.methodType(
                Object.class,
                new Class<?>[] { MethodHandles.Lookup.class, String.class, Class.class, String.class }
        );
    }

    /**
     * Same pattern as constant0 but on slot 2; from here on constantN uses slot N+1 because slot 1
     * belongs to the bootstrap handle.
     */
    private static String constant1()
    {
        Linkage link = Linkage.cells.get(2);
        if (link == null)
        {
            try
            {
                link = Linkage.keep(2, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (final LinkageError error)
            {
                link = Linkage.keep(2, null, error);
            }
        }
        return (String) link.get();
    }

    private static String constant2()
    {
        Linkage link = Linkage.cells.get(3);
        if (link == null)
        {
            try
            {
                link = Linkage.keep(3, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (final LinkageError error)
            {
                link = Linkage.keep(3, null, error);
            }
        }
        return (String) link.get();
    }

    private static String constant3()
    {
        Linkage link = Linkage.cells.get(4);
        if (link == null)
        {
            try
            {
                link = Linkage.keep(4, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (final LinkageError error)
            {
                link = Linkage.keep(4, null, error);
            }
        }
        return (String) link.get();
    }

    private static String constant4()
    {
        Linkage link = Linkage.cells.get(5);
        if (link == null)
        {
            try
            {
                link = Linkage.keep(5, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (final LinkageError error)
            {
                link = Linkage.keep(5, null, error);
            }
        }
        return (String) link.get();
    }

    private static String constant5()
    {
        Linkage link = Linkage.cells.get(6);
        if (link == null)
        {
            try
            {
                link = Linkage.keep(6, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (final LinkageError error)
            {
                link = Linkage.keep(6, null, error);
            }
        }
        return (String) link.get();
    }

    private static String constant6()
    {
        Linkage link = Linkage.cells.get(7);
        if (link == null)
        {
            try
            {
                link = Linkage.keep(7, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (final LinkageError error)
            {
                link = Linkage.keep(7, null, error);
            }
        }
        return (String) link.get();
    }

    private static String constant7()
    {
        Linkage link = Linkage.cells.get(8);
        if (link == null)
        {
            try
            {
                link = Linkage.keep(8, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (final LinkageError error)
            {
                link = Linkage.keep(8, null, error);
            }
        }
        return (String) link.get();
    }

    private static String constant8()
    {
        Linkage link = Linkage.cells.get(9);
        if (link == null)
        {
            try
            {
                link = Linkage.keep(9, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (final LinkageError error)
            {
                link = Linkage.keep(9, null, error);
            }
        }
        return (String) link.get();
    }

    private static String constant9()
    {
        Linkage link = Linkage.cells.get(10);
        if (link == null)
        {
            try
            {
                link = Linkage.keep(10, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (final LinkageError error)
            {
                link = Linkage.keep(10, null, error);
            }
        }
        return (String) link.get();
    }

    private static String constant10()
    {
        Linkage link = Linkage.cells.get(11);
        if (link == null)
        {
            try
            {
                link = Linkage.keep(11, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (final LinkageError error)
            {
                link = Linkage.keep(11, null, error);
            }
        }
        return (String) link.get();
    }

    private static String constant11()
    {
        Linkage link = Linkage.cells.get(12);
        if (link == null)
        {
            try
            {
                link = Linkage.keep(12, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (final LinkageError error)
            {
                link = Linkage.keep(12, null, error);
            }
        }
        return (String) link.get();
    }

    private static String constant12()
    {
        Linkage link = Linkage.cells.get(13);
        if (link == null)
        {
            try
            {
                link = Linkage.keep(13, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (final LinkageError error)
            {
                link = Linkage.keep(13, null, error);
            }
        }
        return (String) link.get();
    }

    private static String constant13()
    {
        Linkage link = Linkage.cells.get(14);
        if (link == null)
        {
            try
            {
                link = Linkage.keep(14, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (final LinkageError error)
            {
                link = Linkage.keep(14, null, error);
            }
        }
        return (String) link.get();
    }

    private static String constant14()
    {
        Linkage link = Linkage.cells.get(15);
        if (link == null)
        {
            try
            {
                link = Linkage.keep(15, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (final LinkageError error)
            {
                link = Linkage.keep(15, null, error);
            }
        }
        return (String) link.get();
    }

    private static String constant15()
    {
        Linkage link = Linkage.cells.get(16);
        if (link == null)
        {
            try
            {
                link = Linkage.keep(16, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (final LinkageError error)
            {
                link = Linkage.keep(16, null, error);
            }
        }
        return (String) link.get();
    }

    private static String constant16()
    {
        Linkage link = Linkage.cells.get(17);
        if (link == null)
        {
            try
            {
                link = Linkage.keep(17, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (final LinkageError error)
            {
                link = Linkage.keep(17, null, error);
            }
        }
        return (String) link.get();
    }

    /**
     * Uses the last slot, 18; its value is the message runGuarded passes to the logger, along with
     * the label and the error.
     */
    private static String constant17()
    {
        Linkage link = Linkage.cells.get(18);
        if (link == null)
        {
            try
            {
                link = Linkage.keep(18, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (final LinkageError error)
            {
                link = Linkage.keep(18, null, error);
            }
        }
        return (String) link.get();
    }
}
