/*
 * Applies and queries two debuffs on living entities: a timed boost stamp and a 30-tick movement
 * lock. For server players, applyDebuffs and isBoosted defer the stamp to PlayerBoosts. For other
 * entities, applyDebuffs stores an expiry in expiries keyed by UUID, and isBoosted checks it against
 * the caller's now. boostFactor turns
 * that check into a 1.20 or 1.0 multiplier. Callers must pass now in one consistent time base,
 * because stored expiries are compared with later values. The int and long constants are decoded
 * through nA and cached in Linkage$ cells.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

/**
 * Boss-induced debuffs: a timed boost stamp and a short immobilising slow.
 */
public final class IIll {
    /**
     * These initialise in declaration order; constant$0 also resolves the shared nA handle into
     * cell 1.
     */
    public static final int do_ = constant$0();
    public static final int if_ = constant$1();
    public static final int for_ = constant$2();

    /** Multiplier returned while the boost stamp is in force. */
    public static final float boostedFactor = 1.20F;

    // Boost expiry per non-player entity, in the same time base as the callers' "now".
    private static final Map<UUID, Long> expiries = new HashMap<>();

    /**
     * The private constructor means the class is only used through its static members.
     */
    private IIll() {
    }

    /**
     * Applies the requested debuff(s): bit 1 stamps the boost (players through PlayerBoosts, other
     * entities in {@link #expiries}), bit 2 adds a short slowness and jump effect.
     */
    static void applyDebuffs(LivingEntity host, int mask, long now) {
        // The two bits are independent. A mask of 3 applies both debuffs, and a mask of 0 applies
        // neither, though pruning below may still run.
        if ((mask & 1) != 0) {
            if (host instanceof ServerPlayer player) {
                // Players never get an entry in expiries, so the lookup and pruning on the map
                // never involve them.
                PlayerBoosts.stamp(player, 120);
            } else {
                // put replaces any earlier expiry, so stamping again restarts the timer from now
                // rather than adding to it. constant$3 decodes on its first call and is cached
                // after that.
                expiries.put(host.getUUID(), now + constant$3());
            }
        }
        if ((mask & 2) != 0) {
            // Both effects last 30 ticks, with amplifiers 6 and 128. Slowness shows its icon,
            // while the jump effect is fully hidden.
            host.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 30, 6, false, false, true));
            host.addEffect(new MobEffectInstance(MobEffects.JUMP, 30, 128, false, false, false));
        }
        // Pruning runs only above 256 entries and removes only entries that expired before now.
        // Live entries stay, so the map can remain larger than 256.
        if (expiries.size() > 256) {
            expiries.values().removeIf(v -> v < now);
        }
    }

    /** Whether the boost stamp is currently in force on this entity. */
    public static boolean isBoosted(LivingEntity host, long now) {
        // For players the answer comes from PlayerBoosts, and now is not used.
        if (host instanceof ServerPlayer player) {
            return PlayerBoosts.isBoosted(player);
        }
        Long until = expiries.get(host.getUUID());
        // The check is inclusive, so an entity stamped until 500 is still boosted at now = 500. A
        // missing entry gives false, and an expired one gives false until pruning removes it.
        return until != null && until >= now;
    }

    static float boostFactor(LivingEntity host, long now) {
        // The result is 1.20 while the stamp holds and 1.0 otherwise.
        return isBoosted(host, now) ? boostedFactor : 1.0F;
    }

    // Decodes an enciphered constant; keyed on this class's name and the call-site name.
    private static Object nA(MethodHandles.Lookup lookup, String name, Class type, String encoded) {
        // This follows the same scheme as the decoders in the boss attack classes but uses its own
        // XOR constant, so identical inputs decode differently.
        int key = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x81d17029;
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            key = key * 1103515245 + 12345;
            chars[index] ^= key >>> 16;
        }
        if (type == long.class) {
            // A long uses four chars and an int uses two, high part first; anything else decodes
            // to an interned string.
            return (long) chars[0] << 48 | (long) chars[1] << 32 | (long) chars[2] << 16 | chars[3];
        }
        if (type == int.class) {
            return chars[0] << 16 | chars[1];
        }
        return new String(chars).intern();
    }

    private static int constant$0() {
        // The first resolved value is kept, and any failure is cached so that later reads rethrow
        // it.
        Linkage$ linked = Linkage$.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage$.keep(0,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "CKd", int.class, "\ue785\ua2bf"), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(0, null, error);
            }
        }
        return (int) linked.get();
    }

    private static MethodHandle handle$0() {
        Linkage$ linked = Linkage$.cells.get(1);
        if (linked == null) {
            try {
                // type$0 has to match nA's signature exactly for findStatic to succeed.
                linked = Linkage$.keep(1, MethodHandles.lookup().findStatic(IIll.class, "nA", type$0()), null);
            } catch (ReflectiveOperationException error) {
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
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "DRha", int.class, "\ubbdd\u1285"), null);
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
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "rZP", int.class, "\u3897\u8f97"), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(3, null, error);
            }
        }
        return (int) linked.get();
    }

    private static long constant$3() {
        // Unlike the int fields, this is resolved lazily, on the first stamp applied to a
        // non-player.
        Linkage$ linked = Linkage$.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage$.keep(4,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "thE", long.class,
                        "\u8bbe\u6be7\u5c8c\uef14"), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(4, null, error);
            }
        }
        return (long) linked.get();
    }

    // Caches each resolved constant or handle, or the error that resolving it raised.
    private static final class Linkage$ {
        /**
         * Five cells: 0, 2 and 3 hold int constants, 1 holds the decoder handle and 4 holds the
         * long.
         */
        static final AtomicReferenceArray<Linkage$> cells = new AtomicReferenceArray<>(5);
        final Object value;
        final LinkageError error;

        Linkage$(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage$ keep(int cell, Object value, LinkageError error) {
            // Only the first entry stored in a cell counts, and racing threads all read back that
            // one entry.
            cells.compareAndSet(cell, null, new Linkage$(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (error != null) {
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
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // The identity handle for the requested type rejects a decoded value of the wrong
                // type before it is boxed again.
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(ReflectiveOperationException thrown) {
            // LinkageError causes pass through unchanged; otherwise the reflective exception type
            // picks the matching error.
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
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            // Erasure lets checked throwables be rethrown without being declared.
            throw (T) thrown;
        }
    }
}
