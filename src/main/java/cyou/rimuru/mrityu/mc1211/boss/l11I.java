/*
 * Decides whether an entity's kill, discard, zero health or extreme damage was started by code
 * outside an allowed set while an undefeated boss core is nearby, and reports the caller it finds.
 * Each public check filters its own event kind and hands flag a trigger message. flag picks the
 * nearest core within RANGE, then uses findCaller, isIgnored and isForeign to pick a stack frame,
 * logs it and reports it to ArenaCore. reportTrespass and reportTamper instead report a class
 * supplied by CallerFinder. Every message fragment and name prefix comes from a textN accessor,
 * which resolves its constant once through bootstrap and caches the result, or the LinkageError,
 * in a shared Linkage cell array.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import standin.mc1211.StandIn;

/**
 * Entity-removal tamper detection.
 */
public final class l11I {

    /**
     * flag compares squared distances against RANGE * RANGE, which is 9216, so no square root is
     * taken.
     */
    public static final double RANGE = 96.0D;
    /**
     * Incremented once for each event that passes every filter in flag; flag only gets that far on
     * the server thread.
     */
    private static int triggerCount = 0;
    /**
     * Reentrancy guard set while flag reports, so a check reached again during a report returns
     * false instead of recursing. It is a plain static field, and flag reads it before the thread
     * check, but only sets it after that check passes.
     */
    private static boolean inCheck;

    private l11I() {}

    /** Flags a kill/discard caused by foreign code near a core. */
    public static boolean checkRemoval(Entity entity, Entity.RemovalReason reason) {
        // Any other removal reason, such as chunk unloading or a dimension change, is ignored.
        if (reason != Entity.RemovalReason.KILLED && reason != Entity.RemovalReason.DISCARDED) return false;
        // Locale.ROOT keeps the lower-cased reason name, for example "killed", the same whatever
        // the server's default locale is.
        return flag(entity, text1() + reason.name().toLowerCase(Locale.ROOT) + text0());
    }

    /** Flags a health value of zero or below. */
    public static boolean checkHealth(LivingEntity entity, float newHealth) {
        // NaN also reaches flag, because NaN > 0 is false. For example, 0.0 and -3.0 are flagged,
        // while 0.5 returns false.
        if (newHealth > 0.0F) return false;
        return flag(entity, text2() + newHealth);
    }

    /** Flags kill-command, out-of-world or oversized damage. */
    public static boolean checkDamage(LivingEntity entity, DamageSource source, float amount) {
        // Written as !(amount < DAMAGE_CAP) rather than amount >= DAMAGE_CAP, so a NaN amount also
        // counts as oversized. Exactly 1,000,000 is flagged, while 999,999 is flagged only for a
        // kill or out-of-world source.
        boolean affected = source.is(DamageTypes.GENERIC_KILL)
                || source.is(DamageTypes.FELL_OUT_OF_WORLD)
                || !(amount < DAMAGE_CAP);
        if (!affected) return false;
        return flag(entity, text3() + amount);
    }

    /**
     * A compile-time constant, so declaring it after checkDamage has no effect on the value that
     * method sees.
     */
    private static final float DAMAGE_CAP = 1_000_000F;

    private static boolean flag(Entity entity, String trigger) {
        // Returns false on a nested call, on a level that is not a ServerLevel, or off the server
        // thread, before any shared state is touched.
        if (inCheck || !(entity.level() instanceof ServerLevel level) || !level.getServer().isSameThread()) return false;

        // Find the nearest core within range.
        MrityuBoss core = null;
        // Starting best at the squared range means only cores strictly closer than 96 qualify, and
        // a tie keeps the core found first. For example, cores 30 and 50 away give 900 and 2500,
        // so the first one wins.
        double best = RANGE * RANGE;
        for (MrityuBoss c : BossRegistry.undefeatedIn(level)) {
            double d = c.position().distanceToSqr(entity.position());
            if (d < best) { best = d; core = c; }
        }
        // No undefeated core in range means nothing is reported and the event is not flagged.
        if (core == null) return false;

        // The victim's class is passed along so that isForeign can exempt the entity's own class
        // hierarchy.
        Class<?> caller = findCaller(entity.getClass());
        if (caller == null) return false;

        // Set before any reporting and cleared in finally, so the guard is released even if
        // logging or ArenaCore throws.
        inCheck = true;
        try {
            triggerCount++;
            String reporter = caller.getName() + text4() + trigger;
            // The text5 pattern receives three arguments: the caller's class name, the entity
            // type's description id and the trigger.
            TamperWatch.logger.info(text5(), new Object[]{caller.getName(), entity.getType().getDescriptionId(), trigger});
            ArenaCore.reportForeignKill(core, level, entity.position());

            // Distance for the return value is measured from the arena center that ArenaCore
            // derives from the core position, not from the core itself. The limit is 16 squared,
            // or 256: an entity 10 away gives 100 and returns true, and one 20 away gives 400 and
            // returns false even though its core is within 96.
            Vec3 coreCenter = ArenaCore.center(core.position());
            double safe = 16.0;
            return entity.position().distanceToSqr(coreCenter) < safe * safe;
        } finally {
            inCheck = false;
        }
    }

    /**
     * RETAIN_CLASS_REFERENCE is required for getDeclaringClass, which otherwise throws
     * UnsupportedOperationException.
     */
    private static final StackWalker STACK_WALKER =
            StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

    /**
     * Walks from the innermost frame, skips every ignored class and looks only at the first class
     * left. If that class is not foreign the result is null; the walk does not go on to deeper
     * frames.
     */
    static Class<?> findCaller(Class<?> victim) {
        return STACK_WALKER.walk(frames -> frames
                .map(StackWalker.StackFrame::getDeclaringClass)
                .filter(c -> !isIgnored(c))
                .findFirst()
                .filter(c -> isForeign(c, victim))
                .orElse(null));
    }

    /** Reports a trespass naming the class from the tamper CallerFinder; false if there is none. */
    static boolean reportTrespass(String handle) {
        // Without a foreign caller nothing is reported and false is returned.
        Class<?> target = cyou.rimuru.mrityu.mc1211.tamper.CallerFinder.foreignCaller();
        if (target == null) return false;
        // For a hidden class, such as a lambda's generated class, the nest host is named, so the
        // report points at the class that declared it.
        Class<?> owner = target.isHidden() ? target.getNestHost() : target;
        TamperWatch.trespass(handle + text6() + owner.getName());
        return true;
    }

    /** Unless the tamper ModCallerCheck check passes, reports the class from the tamper CallerFinder, if any, and returns true. */
    public static boolean reportTamper(String handle) {
        // When ModCallerCheck reports a mod caller, nothing is reported and false is returned.
        if (cyou.rimuru.mrityu.mc1211.tamper.ModCallerCheck.INSTANCE.calledByMod()) return false;
        Class<?> target = cyou.rimuru.mrityu.mc1211.tamper.CallerFinder.foreignCaller();
        // Unlike reportTrespass, this returns true even when CallerFinder finds no class; only the
        // trespass report depends on it.
        if (target != null) {
            Class<?> owner = target.isHidden() ? target.getNestHost() : target;
            TamperWatch.trespass(handle + text7() + owner.getName());
        }
        return true;
    }

    private static boolean isIgnored(Class<?> c) {
        String n = c.getName();
        // Frames from this class, HookBridge, StandIn, two name prefixes and the four base entity
        // classes are skipped, so the first remaining frame is the code that started the event.
        // The base classes are matched by identity, so their subclasses are not skipped here.
        return c == l11I.class
                || c == HookBridge.class
                || c == StandIn.class
                || n.startsWith(text8())
                || n.startsWith(text9())
                || c == Entity.class
                || c == LivingEntity.class
                || c == Player.class
                || c == ServerPlayer.class;
    }

    private static boolean isForeign(Class<?> c, Class<?> victim) {
        String n = c.getName();
        // A class whose name starts with any of these ten prefixes is never foreign.
        if (n.startsWith(text10())
                || n.startsWith(text11())
                || n.startsWith(text12())
                || n.startsWith(text13())
                || n.startsWith(text14())
                || n.startsWith(text15())
                || n.startsWith(text16())
                || n.startsWith(text17())
                || n.startsWith(text18())
                || n.startsWith(text19())) return false;
        // A class is also not foreign if it is the victim's class or one of its supertypes, so an
        // entity removing itself through its own or inherited code is not reported.
        return !c.isAssignableFrom(victim);
    }

    // Decodes a constant from its seed string with a linear congruential key stream.
    private static Object bootstrap(MethodHandles.Lookup caller, String name, Class<?> type, String seed) {
        // + binds tighter than ^, so the seed is (classNameHash * 31 + nameHash) ^ 0xEB9385F, and
        // int overflow simply wraps. Because the name is part of the key, the same seed string
        // decodes differently under different names.
        int m = caller.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0xEB9385F;
        char[] c = seed.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // One linear congruential step per character, taken modulo 2^32 through int overflow.
            m = m * 1103515245 + 12345;
            // Each character is XORed with bits 16 to 31 of the current state.
            c[i] ^= (char) (m >>> 16);
        }
        // A long packs the first four characters with c[0] as the most significant 16 bits, and an
        // int packs two. Characters widen without sign extension, so no bits are smeared. A
        // shorter seed throws ArrayIndexOutOfBoundsException.
        if (type == long.class) return ((long) c[0] << 48) | ((long) c[1] << 32) | ((long) c[2] << 16) | c[3];
        if (type == int.class) return (c[0] << 16) | c[1];
        // Interning makes equal decoded strings share one instance.
        return new String(c).intern();
    }

    /**
     * Each of the 21 cells holds one resolved value or failure: cell 1 holds the bootstrap handle,
     * and the other cells hold the text constants.
     */
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(21);
        final Object value;
        final LinkageError error;
        Linkage(Object value, LinkageError error) { this.value = value; this.error = error; }
        static Linkage keep(int cell, Object value, LinkageError error) {
            // compareAndSet only fills an empty cell, so threads racing on the same cell may each
            // compute a result, but all of them return whichever one was stored first.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }
        /**
         * A stored error is thrown again on every call, so a failed resolution keeps failing the
         * same way instead of being retried.
         */
        Object get() { if (error != null) { throw error; } return value; }

        /**
         * args[2] must be the expected MethodType. The resulting call site's target must have
         * exactly that type, or WrongMethodTypeException is raised and then wrapped.
         */
        static Object linkSite(MethodHandle bootstrap, Object... args) {
            try {
                Object result = bootstrap.invokeWithArguments(args);
                if (!(result instanceof CallSite site)) {
                    throw new ClassCastException();
                }
                if (!site.getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object linkConstant(MethodHandle bootstrap, Object... args) {
            try {
                // Only a handle whose first parameter is a Lookup, with at least two parameters,
                // is accepted. The identity handle for the type in args[2] casts the result to it,
                // so a mismatch ends as a wrapped ClassCastException.
                if (bootstrap.type().parameterCount() >= 2
                        && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
                    return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
                }
                throw new BootstrapMethodError();
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * A LinkageError cause is returned as it is. Otherwise each later instanceof check
         * overrides the earlier ones, so the most specific error wins, with
         * IncompatibleClassChangeError as the default. The cause becomes e's own cause, or e
         * itself.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError linkageError) return linkageError;
            LinkageError error = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) error = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException) error = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException) error = new NoSuchFieldError(e.getMessage());
            error.initCause(e.getCause() == null ? e : e.getCause());
            return error;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T { throw (T) t; }
    }

    /**
     * Every textN accessor follows this pattern with its own cell: read the cell, resolve the
     * constant only if it is empty, and store either the value or the LinkageError so that get
     * returns or rethrows it.
     */
    private static String text0() {
        Linkage s = Linkage.cells.get(0);
        if (s == null) {
            try {
                s = Linkage.keep(0, Linkage.linkConstant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError linkageError) {
                s = Linkage.keep(0, null, linkageError);
            }
        }
        return (String) s.get();
    }

    /**
     * One handle, cached in cell 1, serves every text accessor. If the lookup fails, its
     * LinkageError is stored here and rethrown, and each textN that triggers it then stores that
     * error in its own cell.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage s = Linkage.cells.get(1);
        if (s == null) {
            try {
                s = Linkage.keep(1, MethodHandles.lookup().findStatic(l11I.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException e) { s = Linkage.keep(1, null, Linkage.failure(e)); } catch (LinkageError linkageError) { s = Linkage.keep(1, null, linkageError); }
        }
        return (MethodHandle) s.get();
    }

    private static MethodType bootstrapType() {
        // Matches bootstrap's signature, (Lookup, String, Class, String) returning Object, so
        // findStatic can resolve it.
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static String text1() {
        Linkage s = Linkage.cells.get(2);
        if (s == null) {
            try {
                s = Linkage.keep(2, Linkage.linkConstant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError linkageError) {
                s = Linkage.keep(2, null, linkageError);
            }
        }
        return (String) s.get();
    }

    private static String text2() {
        Linkage s = Linkage.cells.get(3);
        if (s == null) {
            try {
                s = Linkage.keep(3, Linkage.linkConstant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError linkageError) {
                s = Linkage.keep(3, null, linkageError);
            }
        }
        return (String) s.get();
    }

    private static String text3() {
        Linkage s = Linkage.cells.get(4);
        if (s == null) {
            try {
                s = Linkage.keep(4, Linkage.linkConstant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError linkageError) {
                s = Linkage.keep(4, null, linkageError);
            }
        }
        return (String) s.get();
    }

    private static String text4() {
        Linkage s = Linkage.cells.get(5);
        if (s == null) {
            try {
                s = Linkage.keep(5, Linkage.linkConstant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError linkageError) {
                s = Linkage.keep(5, null, linkageError);
            }
        }
        return (String) s.get();
    }

    private static String text5() {
        Linkage s = Linkage.cells.get(6);
        if (s == null) {
            try {
                s = Linkage.keep(6, Linkage.linkConstant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError linkageError) {
                s = Linkage.keep(6, null, linkageError);
            }
        }
        return (String) s.get();
    }

    private static String text6() {
        Linkage s = Linkage.cells.get(7);
        if (s == null) {
            try {
                s = Linkage.keep(7, Linkage.linkConstant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError linkageError) {
                s = Linkage.keep(7, null, linkageError);
            }
        }
        return (String) s.get();
    }

    private static String text7() {
        Linkage s = Linkage.cells.get(8);
        if (s == null) {
            try {
                s = Linkage.keep(8, Linkage.linkConstant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError linkageError) {
                s = Linkage.keep(8, null, linkageError);
            }
        }
        return (String) s.get();
    }

    private static String text8() {
        Linkage s = Linkage.cells.get(9);
        if (s == null) {
            try {
                s = Linkage.keep(9, Linkage.linkConstant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError linkageError) {
                s = Linkage.keep(9, null, linkageError);
            }
        }
        return (String) s.get();
    }

    private static String text9() {
        Linkage s = Linkage.cells.get(10);
        if (s == null) {
            try {
                s = Linkage.keep(10, Linkage.linkConstant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError linkageError) {
                s = Linkage.keep(10, null, linkageError);
            }
        }
        return (String) s.get();
    }

    private static String text10() {
        Linkage s = Linkage.cells.get(11);
        if (s == null) {
            try {
                // Unlike the other accessors, this one passes the name "div", which changes the
                // key that bootstrap derives for this seed.
                s = Linkage.keep(11, Linkage.linkConstant(bootstrapHandle(), MethodHandles.lookup(), "div", String.class, ""), null);
            } catch (LinkageError linkageError) {
                s = Linkage.keep(11, null, linkageError);
            }
        }
        return (String) s.get();
    }

    private static String text11() {
        Linkage s = Linkage.cells.get(12);
        if (s == null) {
            try {
                s = Linkage.keep(12, Linkage.linkConstant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError linkageError) {
                s = Linkage.keep(12, null, linkageError);
            }
        }
        return (String) s.get();
    }

    private static String text12() {
        Linkage s = Linkage.cells.get(13);
        if (s == null) {
            try {
                s = Linkage.keep(13, Linkage.linkConstant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError linkageError) {
                s = Linkage.keep(13, null, linkageError);
            }
        }
        return (String) s.get();
    }

    private static String text13() {
        Linkage s = Linkage.cells.get(14);
        if (s == null) {
            try {
                s = Linkage.keep(14, Linkage.linkConstant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError linkageError) {
                s = Linkage.keep(14, null, linkageError);
            }
        }
        return (String) s.get();
    }

    private static String text14() {
        Linkage s = Linkage.cells.get(15);
        if (s == null) {
            try {
                s = Linkage.keep(15, Linkage.linkConstant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError linkageError) {
                s = Linkage.keep(15, null, linkageError);
            }
        }
        return (String) s.get();
    }

    private static String text15() {
        Linkage s = Linkage.cells.get(16);
        if (s == null) {
            try {
                s = Linkage.keep(16, Linkage.linkConstant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError linkageError) {
                s = Linkage.keep(16, null, linkageError);
            }
        }
        return (String) s.get();
    }

    private static String text16() {
        Linkage s = Linkage.cells.get(17);
        if (s == null) {
            try {
                s = Linkage.keep(17, Linkage.linkConstant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError linkageError) {
                s = Linkage.keep(17, null, linkageError);
            }
        }
        return (String) s.get();
    }

    private static String text17() {
        Linkage s = Linkage.cells.get(18);
        if (s == null) {
            try {
                s = Linkage.keep(18, Linkage.linkConstant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError linkageError) {
                s = Linkage.keep(18, null, linkageError);
            }
        }
        return (String) s.get();
    }

    private static String text18() {
        Linkage s = Linkage.cells.get(19);
        if (s == null) {
            try {
                s = Linkage.keep(19, Linkage.linkConstant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError linkageError) {
                s = Linkage.keep(19, null, linkageError);
            }
        }
        return (String) s.get();
    }

    private static String text19() {
        Linkage s = Linkage.cells.get(20);
        if (s == null) {
            try {
                s = Linkage.keep(20, Linkage.linkConstant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError linkageError) {
                s = Linkage.keep(20, null, linkageError);
            }
        }
        return (String) s.get();
    }
}
