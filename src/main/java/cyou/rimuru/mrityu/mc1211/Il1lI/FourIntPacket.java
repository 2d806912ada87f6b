/*
 * Defines a four-integer network message and registers it as a RimuPacket under an id built from
 * namespace() and path(), with write and read as its codec. Every field is sent as a VarInt in
 * declaration order (siteY, lampMask, charge, mode), and read must consume them in that same
 * order. The id strings come from the private bootstrap decoder, reached through a handle that
 * bootstrapHandle() looks up. The nested Linkage class keeps each decoded value or linking error
 * in one of three atomic cells, so repeated calls return the first stored outcome.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.rimulib.mc1211.net.RimuPacket;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public record FourIntPacket
(int siteY, int lampMask, int charge, int mode)
{
    /**
     * Initialized with the class, so decoding the id happens here, and any LinkageError from it
     * escapes class initialization.
     */
    public static final RimuPacket<FourIntPacket> PACKET = RimuPacket.of(
        ResourceLocation.fromNamespaceAndPath
        (namespace(), path()),
        FourIntPacket.class,
        FourIntPacket::write,
        FourIntPacket::read
    );

    private static FourIntPacket read
    (FriendlyByteBuf buf)
    {
        // Java evaluates constructor arguments left to right, so the four VarInts fill siteY,
        // lampMask, charge and mode in wire order.
        return new FourIntPacket
        (buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt());
    }

    private void write
    (FriendlyByteBuf buf)
    {
        // Values go out unclamped; a negative VarInt such as siteY -64 takes five bytes, while
        // small non-negative ones take one.
        buf.writeVarInt(siteY);
        buf.writeVarInt(lampMask);
        buf.writeVarInt(charge);
        buf.writeVarInt(mode);
    }

    public int getSiteY
    ()
    {
        return siteY;
    }

    // Decodes a scrambled constant into a string, int or long
    private static Object bootstrap
    (final MethodHandles.Lookup lookup, final String name, final Class<?> type, final String arg)
    {
        // Works on a fresh char array, so arg itself is not modified.
        final char[] carrier = arg.toCharArray();
        // Because ^ has lower precedence than + and *, the per-class constant is XORed into the
        // whole hash sum. Changing the caller class or name changes every decoded char.
        int state = lookup.lookupClass().getName()
            .hashCode() * 31 + name.hashCode() ^ 0x82515bc6;

        for (int index = 0; index < carrier.length; index++)
        {
            // The state advances as a linear congruential generator with wrapping int arithmetic,
            // and each char is XORed with the state's upper 16 bits.
            state = state * 1103515245 + 12345;
            carrier[index] ^= state >>> 16;
        }

        // The long result packs four chars from most to least significant; inputs shorter than
        // four chars throw ArrayIndexOutOfBoundsException.
        if (type == long.class)
        {
            return (((long) carrier[0]) << 48) | (((long) carrier[1]) << 32)
                | (((long) carrier[2]) << 16) | carrier[3];
        }
        if (type == int.class)
        {
            // For example, chars 0x0003 and 0x0004 give 0x00030004, which is 196612.
            return (carrier[0] << 16) | carrier[1];
        }
        // Other types receive the decoded string, interned so equal results are one object.
        return new String(carrier).intern();
    }

    private static String namespace
    ()
    {
        Linkage linkage = Linkage.cells.get(0);
        // Only an empty cell triggers decoding; the expected type String.class is what
        // Linkage.constant casts the result to.
        if (linkage == null)
        {
            try
            {
                linkage = Linkage.keep(0,
                    Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (LinkageError error)
            {
                // Stores the error, so all later calls fail the same way without decoding again.
                linkage = Linkage.keep(0, null, error);
            }
        }
        return (String) linkage.get();
    }

    private static MethodHandle bootstrapHandle
    ()
    {
        // Cell 1 caches the decoder handle shared by namespace() and path().
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null)
        {
            try
            {
                linkage = Linkage.keep(1,
                    MethodHandles.lookup().findStatic(FourIntPacket.class, "", bootstrapType()), null);
            }
            catch (ReflectiveOperationException exception)
            {
                // Turns a reflective lookup failure into a LinkageError before caching it.
                linkage = Linkage.keep(1, null, Linkage.failure(exception));
            }
            catch (LinkageError error)
            {
                linkage = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linkage.get();
    }

    private static MethodType bootstrapType
    ()
    {
        // Must match bootstrap's signature exactly, or findStatic fails.
        final Class<?>[] parameters =
        {
            MethodHandles.Lookup.class, String.class, Class.class, String.class
        };
        return MethodType.methodType(Object.class, parameters);
    }

    private static String path
    ()
    {
        // Uses cell 2, independent of the namespace in cell 0.
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null)
        {
            try
            {
                linkage = Linkage.keep(2,
                    Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (LinkageError error)
            {
                linkage = Linkage.keep(2, null, error);
            }
        }
        return (String) linkage.get();
    }

    // Caches each lazily linked value, or the error raised while linking it
    private static final class Linkage
    {
        /**
         * Slots 0, 1 and 2 hold namespace, decoder handle and path respectively; each starts null.
         */
        static final AtomicReferenceArray<Linkage> cells =
            new AtomicReferenceArray<>(3);

        final Object value;
        final LinkageError error;

        Linkage
        (final Object value, final LinkageError error)
        {
            this.value = value;
            this.error = error;
        }

        static Linkage keep
        (final int cell, final Object value, final LinkageError error)
        {
            // Only the first store into an empty cell takes effect. Reading the cell back gives
            // racing callers the same winning entry.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get
        ()
        {
            // A stored error is rethrown on every call rather than returning value.
            if (error != null)
            {
                throw error;
            }
            return value;
        }

        static Object site
        (final MethodHandle bootstrap, final Object... arguments)
        {
            try
            {
                Object result = bootstrap.invokeWithArguments(arguments);

                // The result counts only if it is a CallSite whose target type equals
                // arguments[2]. Otherwise WrongMethodTypeException or ClassCastException is thrown
                // and then wrapped below.
                if (result instanceof CallSite site
                    && site.getTarget().type().equals(arguments[2]))
                {
                    return result;
                }
                throw result instanceof CallSite
                    ? new WrongMethodTypeException() : new ClassCastException();
            }
            catch (Error error)
            {
                throw error;
            }
            catch (Throwable throwable)
            {
                // Non-Error throwables become BootstrapMethodError; Errors were already rethrown
                // unchanged above.
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant
        (final MethodHandle bootstrap, final Object... arguments)
        {
            try
            {
                // Guards against a handle whose first parameter is not a Lookup before calling it.
                if (bootstrap.type().parameterCount() < 2
                    || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
                {
                    throw new BootstrapMethodError();
                }
                Object result = bootstrap.invokeWithArguments(arguments);
                // The identity handle of the requested class converts the Object result; a
                // mismatch raises ClassCastException, wrapped as BootstrapMethodError.
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(result);
            }
            catch (Error error)
            {
                throw error;
            }
            catch (Throwable throwable)
            {
                throw new BootstrapMethodError(throwable);
            }
        }

        static LinkageError failure
        (final ReflectiveOperationException exception)
        {
            // An existing LinkageError cause is reused instead of building a new error.
            if (exception.getCause() instanceof LinkageError linkageError)
            {
                return linkageError;
            }
            // Each matching check replaces the generic IncompatibleClassChangeError with a more
            // specific one. The cause is set to the exception's own cause when present, else to
            // the exception.
            LinkageError error = new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException)
            {
                error = new IllegalAccessError(exception.getMessage());
            }
            if (exception instanceof NoSuchMethodException)
            {
                error = new NoSuchMethodError(exception.getMessage());
            }
            if (exception instanceof NoSuchFieldException)
            {
                error = new NoSuchFieldError(exception.getMessage());
            }
            error.initCause(exception.getCause() == null ? exception : exception.getCause());
            return error;
        }

        // Rethrows any throwable without declaring it
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass
        (final Throwable throwable) throws T
        {
            // The generic cast hides a checked throwable from the compiler; control never returns
            // from here.
            throw (T) throwable;
        }
    }
}
