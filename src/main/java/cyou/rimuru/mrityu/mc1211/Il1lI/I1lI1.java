/*
 * Defines a network packet with three integer counts, a flag byte and an optional source position
 * of three floats, built with RimuPacket.of from a resource location and this record's write and
 * read pair. The flag byte decides the wire layout: write appends the three floats only when
 * FLAG_SOURCE is set, and read tests that same bit before reading them, so the bit check must stay
 * identical on both sides. The namespace and path of the location are resolved during static
 * initialization through a three-slot Linkage cache, where slot 1 holds a method handle that
 * produces both strings. A failure is cached and rethrown on later lookups.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.rimulib.mc1211.net.RimuPacket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public record I1lI1(int pool, int maxPool, int damage, int flags, float sourceX, float sourceY, float sourceZ) {
    public static final RimuPacket<I1lI1> PACKET = RimuPacket.of(ResourceLocation.fromNamespaceAndPath(namespace(), path()), I1lI1.class, I1lI1::write, I1lI1::read);

    /**
     * Each flag is a separate bit of the one byte written, so they combine freely; FLAG_DYING |
     * FLAG_SOURCE is 5.
     */
    public static final int FLAG_DYING = 1;
    public static final int FLAG_POPUP = 1 << 1;
    public static final int FLAG_SOURCE = 1 << 2;

    // The source position is only on the wire when FLAG_SOURCE is set.
    private static I1lI1 read(final FriendlyByteBuf buf) {
        final int first = buf.readVarInt();
        final int second = buf.readVarInt();
        final int third = buf.readVarInt();
        // The byte is sign-extended, so a flag value with bit 7 set reads back negative, though
        // tests on bits 0 to 2 are unaffected.
        final byte flags = buf.readByte();
        if ((flags & FLAG_SOURCE) == 0) {
            // Without FLAG_SOURCE the position reads back as 0, 0, 0 whatever the sender's record
            // held; flags of 2 (FLAG_POPUP alone) give exactly this case.
            return new I1lI1(first, second, third, flags, 0.0F, 0.0F, 0.0F);
        }
        return new I1lI1(
                first,
                second,
                third,
                flags,
                buf.readFloat(),
                buf.readFloat(),
                buf.readFloat());
    }

    private void write(final FriendlyByteBuf buf) {
        // The three counts are written as given, without clamping, and each VarInt is read back by
        // read in the same position.
        buf.writeVarInt(this.pool);
        buf.writeVarInt(this.maxPool);
        buf.writeVarInt(this.damage);
        // writeByte keeps only the low eight bits, so any flag placed at bit 8 or higher is
        // dropped on the wire.
        buf.writeByte(this.flags);
        // Example: flags of 5 send three VarInts, one byte and then twelve bytes of floats, and
        // read takes the float branch because bit 2 is set.
        if ((this.flags & FLAG_SOURCE) != 0) {
            buf.writeFloat(this.sourceX);
            buf.writeFloat(this.sourceY);
            buf.writeFloat(this.sourceZ);
        }
    }

    /**
     * Only bit 0 is tested, so the other flags do not affect this result.
     */
    public boolean isDying() {
        return (this.flags & FLAG_DYING) != 0;
    }

    public int getPool() {
        return this.pool;
    }

    public int getMaxPool() {
        return this.maxPool;
    }

    public int getDamage() {
        return this.damage;
    }

    public int getFlags() {
        return this.flags;
    }

    public float getSourceX() {
        return this.sourceX;
    }

    public float getSourceY() {
        return this.sourceY;
    }

    public float getSourceZ() {
        return this.sourceZ;
    }


    // Decodes a scrambled constant, keyed on the calling class name and the requested name.
    private static java.lang.Object U(java.lang.invoke.MethodHandles.Lookup caller, java.lang.String name, java.lang.Class type, java.lang.String data) {
        // The XOR applies to the whole sum of the two hashes, by Java precedence, so changing
        // either the class name or the requested name changes the seed.
        int h = caller.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0xef15c904;
        char[] c = data.toCharArray();
        for (int i = 0; i < c.length; i++) {
            h = h * 1103515245 + 12345;
            // Narrowing back to char keeps bits 16 to 31 of the advanced state as the mask for
            // this character.
            c[i] ^= (h >>> 16);
        }
        // The long result packs the first four decoded characters, most significant first; data
        // shorter than four characters makes indexing throw.
        if (type == long.class) return ((long) c[0] << 48) | ((long) c[1] << 32) | ((long) c[2] << 16) | (long) c[3];
        if (type == int.class) return (c[0] << 16) | c[1];
        // Any type other than long or int gets the full decoded array as an interned String.
        return new java.lang.String(c).intern();
    }


    /**
     * On a cache miss this invokes the handle from bootstrapHandle() via Linkage.constant, asking
     * for a String, and caches either the result or the LinkageError in slot 0.
     */
    private static java.lang.String namespace() {
        Linkage lk = Linkage.cells.get(0);
        if (lk == null) {
            try {
                lk = Linkage.keep(0, Linkage.constant(bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(),
                        "",
                        java.lang.String.class,
                        ""),
                        (java.lang.LinkageError) null);
            } catch (java.lang.LinkageError e) {
                lk = Linkage.keep(0, null, e);
            }
        }
        return (java.lang.String) lk.get();
    }

    private static java.lang.invoke.MethodHandle bootstrapHandle() {
        Linkage lk = Linkage.cells.get(1);
        if (lk == null) {
            try {
                // The handle is looked up once and kept in slot 1, so namespace() and path() share
                // the same handle.
                lk = Linkage.keep(1, java.lang.invoke.MethodHandles.lookup().findStatic(I1lI1.class, "", bootstrapType()), (java.lang.LinkageError) null);
            } catch (java.lang.ReflectiveOperationException f) {
                // failure maps the reflective exception to a LinkageError so it fits the cache and
                // is rethrown unchecked.
                lk = Linkage.keep(1, null, Linkage.failure(f));
            } catch (java.lang.LinkageError e) {
                lk = Linkage.keep(1, null, e);
            }
        }
        return (java.lang.invoke.MethodHandle) lk.get();
    }

    /**
     * The type is Object returned from Lookup, String, Class and String, matching the decoding
     * method's parameter list that findStatic must match exactly.
     */
    private static java.lang.invoke.MethodType bootstrapType() {
        java.lang.Class<?>[] args = { java.lang.invoke.MethodHandles.Lookup.class, java.lang.String.class, java.lang.Class.class, java.lang.String.class };
        return java.lang.invoke.MethodType.methodType(java.lang.Object.class, args);
    }

    /**
     * Works like namespace() but on slot 2, so the path is resolved independently of the
     * namespace.
     */
    private static java.lang.String path() {
        Linkage lk = Linkage.cells.get(2);
        if (lk == null) {
            try {
                lk = Linkage.keep(2, Linkage.constant(bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(),
                        "",
                        java.lang.String.class,
                        ""),
                        (java.lang.LinkageError) null);
            } catch (java.lang.LinkageError e) {
                lk = Linkage.keep(2, null, e);
            }
        }
        return (java.lang.String) lk.get();
    }

    // Caches each resolved value or linkage failure once per cell.
    private static final class Linkage {
        /**
         * One slot per cached item: 0 for the namespace, 1 for the handle, 2 for the path; null
         * means not yet resolved.
         */
        static final java.util.concurrent.atomic.AtomicReferenceArray<Linkage> cells =
                new java.util.concurrent.atomic.AtomicReferenceArray<Linkage>(3);

        final java.lang.Object value;
        final java.lang.LinkageError error;

        Linkage(java.lang.Object value, java.lang.LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int slot, java.lang.Object value, java.lang.LinkageError error) {
            // compareAndSet keeps the first entry only, and the slot is read back, so a thread
            // that lost a race returns the winner's entry rather than its own.
            cells.compareAndSet(slot, null, new Linkage(value, error));
            return cells.get(slot);
        }

        /**
         * A cached error is thrown on every call, so a failed resolution is never retried.
         */
        java.lang.Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        static java.lang.Object site(java.lang.invoke.MethodHandle bootstrap, java.lang.Object... args) {
            try {
                java.lang.Object result = bootstrap.invokeWithArguments(args);
                if (!(result instanceof java.lang.invoke.CallSite)) {
                    throw new java.lang.ClassCastException();
                }
                java.lang.invoke.MethodType actual = ((java.lang.invoke.CallSite) result).getTarget().type();
                if (!actual.equals(args[2])) {
                    throw new java.lang.invoke.WrongMethodTypeException();
                }
                return result;
            } catch (java.lang.Error f) {
                throw f;
            } catch (java.lang.Throwable g) {
                throw new java.lang.BootstrapMethodError(g);
            }
        }

        static java.lang.Object constant(java.lang.invoke.MethodHandle init, java.lang.Object... args) {
            try {
                if (init.type().parameterCount() < 2 || init.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) {
                    throw new java.lang.BootstrapMethodError();
                }
                java.lang.Class<?> resultType = (java.lang.Class<?>) args[2];
                // The identity handle converts the Object result to the class in args[2]; a wrong
                // type raises ClassCastException, which is then wrapped in BootstrapMethodError.
                return java.lang.invoke.MethodHandles.identity(resultType).invoke(init.invokeWithArguments(args));
            } catch (java.lang.Error f) {
                throw f;
            } catch (java.lang.Throwable g) {
                throw new java.lang.BootstrapMethodError(g);
            }
        }

        static <T extends java.lang.Throwable> java.lang.RuntimeException pass(java.lang.Throwable t) throws T {
            throw (T) t;
        }

        static java.lang.LinkageError failure(java.lang.ReflectiveOperationException f) {
            // A LinkageError cause is returned directly so the underlying error keeps its own
            // type.
            if (f.getCause() instanceof java.lang.LinkageError) {
                return (java.lang.LinkageError) f.getCause();
            }
            // IncompatibleClassChangeError is the fallback, replaced by IllegalAccessError,
            // NoSuchMethodError or NoSuchFieldError when the exception is of the matching
            // reflective kind.
            java.lang.LinkageError e = new java.lang.IncompatibleClassChangeError(f.getMessage());
            if (f instanceof java.lang.IllegalAccessException) { e = new java.lang.IllegalAccessError(f.getMessage()); }
            if (f instanceof java.lang.NoSuchMethodException) { e = new java.lang.NoSuchMethodError(f.getMessage()); }
            if (f instanceof java.lang.NoSuchFieldException) { e = new java.lang.NoSuchFieldError(f.getMessage()); }
            e.initCause(f.getCause() == null ? f : f.getCause());
            return e;
        }
    }
}
