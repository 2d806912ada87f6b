/*
 * Collects the post-processing passes for a frame into two lists, one for passes that run after
 * the nine-slice step and one for all others. register accepts a program only if its name starts
 * with one of three cached prefixes; any other program is reported once through the mod's logger
 * and dropped. refresh clears both lists and per-frame effect state, then moves the camera volume
 * when it or the fight HUD is in use. Consumers read the lists through passes() and deferred().
 * Prefixes and log text are constants resolved once into Linkage cells.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;
import cyou.rimuru.rimulib.mc1211.client.render.PostPass;
import cyou.rimuru.rimulib.mc1211.client.render.Uniforms;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.function.Consumer;

public final class PostPassRegistry {

    /**
     * Passes registered with runsAfterNineSlice false go here; true sends them to deferred.
     */
    private static final List<PostPass> passes = new ArrayList<>();
    private static final List<PostPass> deferred = new ArrayList<>();

    /**
     * Never cleared, so each program name is warned about at most once for as long as the class is
     * loaded.
     */
    private static final Set<String> warned = new HashSet<>();

    private PostPassRegistry() {
    }

    public static void register(String program, Consumer<Uniforms> setup) {
        register(program, false, setup);
    }

    public static void register(String program, boolean runsAfterNineSlice,
                         Consumer<Uniforms> setup) {
        // Null is rejected before any prefix is resolved. The prefixes are resolved lazily, in
        // order, and stop at the first match.
        if (program == null || !(program.startsWith(prefix0())
                || program.startsWith(prefix1())
                || program.startsWith(prefix2()))) {
            // The cached fallback constant fills the log's second argument.
            warnUnknown(program, fallbackProgram());
            return;
        }
        (runsAfterNineSlice ? deferred : passes).add(new PostPass(program, setup));
    }

    /**
     * Every entry goes back through register, so entries with unknown programs are dropped one by
     * one while the rest are still added.
     */
    public static void registerAll(List<PostPass> list, boolean runsAfterNineSlice) {
        for (PostPass p : list) {
            register(p.program(), runsAfterNineSlice, p.setup());
        }
    }

    public static void warnUnknown(String program, String src) {
        // Each distinct program is reported only once.
        if (warned.add(String.valueOf(program))) {
            // program and src are passed as the message's format arguments.
            MrityuDemo.LOGGER.warn(warningMessage(), new Object[]{program, src});
        }
    }

    public static void refresh() {
        // Clearing comes first, so the frame starts empty before the camera volume is moved.
        clear();
        // The camera volume is moved only while a volume is in use or the fight HUD is visible.
        if (RenderSwitches.isVolumeInUse()
                || cyou.rimuru.mrityu.mc1211.client.boss.FightHudState.isHudVisible()) {
            CameraVolume.moveTo(EffectRunner.cameraPosition());
        }
    }

    static void clear() {
        // Both lists are emptied, and the frame effect values and instanced cloud are reset
        // together with them.
        passes.clear();
        deferred.clear();
        FrameEffectValues.startFrame();
        InstancedCloud.clearFrame();
    }

    public static boolean hasPasses() {
        // True even with no registered passes if the instanced cloud has anything visible.
        return !passes.isEmpty() || !deferred.isEmpty()
                || InstancedCloud.anyVisible();
    }

    /**
     * Returns the live list, so callers see later registrations and clears.
     */
    static List<PostPass> passes() {
        return passes;
    }

    static List<PostPass> deferred() {
        return deferred;
    }

    // Decodes an encrypted constant; found reflectively by bootstrapHandle().
    private static Object er(MethodHandles.Lookup __l, String __n, Class<?> __t,
                                  String __c) {
        // Same mixing as in the other classes, with its own XOR value and this class's name in the
        // seed.
        int __s = __l.lookupClass().getName().hashCode() * 31 + __n.hashCode() ^ 0xdcb9c9c6;
        char[] __chars = __c.toCharArray();
        for (int __i = 0; __i < __chars.length; __i++) {
            __s = __s * 1103515245 + 12345;
            __chars[__i] ^= (char) (__s >>> 16);
        }
        if (__t == long.class) return (long) __chars[0] << 48 | (long) __chars[1] << 32 | (long) __chars[2] << 16 | __chars[3];
        if (__t == int.class) return __chars[0] << 16 | __chars[1];
        return new String(__chars).intern();
    }

    // Each constant is decoded once and cached in its own cell.
    private static String prefix0() {
        // Cell 0, first accepted prefix.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        return (String) linked.get();
    }

    private static MethodHandle bootstrapHandle() {
        // Cell 1 caches the handle looked up on PostPassRegistry, or the LinkageError from that
        // lookup.
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(PostPassRegistry.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        // Signature (Lookup, String, Class, String) to Object, matching er.
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static String prefix1() {
        // Cell 2, second accepted prefix.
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

    private static String prefix2() {
        // Cell 3, third accepted prefix.
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String fallbackProgram() {
        // Cell 4, passed as src when a program is rejected.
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

    private static String warningMessage() {
        // Cell 5, the warning's format text.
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

    private static final class Linkage {
        final Object value;
        final LinkageError error;
        Linkage(Object value, LinkageError error) { this.value = value; this.error = error; }
        /**
         * Six cells, 0 to 5, one per constant in this class.
         */
        static final AtomicReferenceArray<Linkage>
                cells = new AtomicReferenceArray<>(6);
        static Linkage keep(int cell, Object value, LinkageError error) {
            // Only the first stored result is kept; a racing caller receives the winner.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }
        Object get() {
            // A stored failure is rethrown on every later call.
            if (error != null) throw error;
            return value;
        }
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object __site = bootstrap.invokeWithArguments(args);
                // Requires a CallSite whose target type equals args[2]; other non-Error failures
                // become BootstrapMethodError.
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
                // Rejects a handle with fewer than two parameters or without a Lookup first
                // parameter.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error __error) {
                throw __error;
            } catch (Throwable __error) {
                throw new BootstrapMethodError(__error);
            }
        }
        static LinkageError failure(ReflectiveOperationException __error) {
            // A LinkageError cause is returned as is; otherwise a matching LinkageError is built
            // with the cause attached.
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
            // Erasure lets any Throwable escape without being declared.
            throw (T) __error;
        }
    }
}
