/*
 * Keeps the client's mirror of the boss-fight capture state in static fields for the rest of the
 * client to read. Packet handlers feed setState, record and onEvent, which update the state
 * snapshot, a bounded log of recent events, the aftershock start time and the field's expiry time.
 * tick turns capture key presses into a CaptureActionPacket, while applyEffects and isActive read
 * the two timers each frame, and reset puts everything back to its defaults. Numeric and text
 * constants are not written inline: accessor methods link each one through a bootstrap method on
 * first use and cache the result, or the failure, in the nested Linkage table.
 */
package cyou.rimuru.mrityu.mc1211.client.boss;

import com.mojang.blaze3d.platform.InputConstants;

import cyou.rimuru.mrityu.mc1211.Il1lI.ByteIntPacket;
import cyou.rimuru.mrityu.mc1211.Il1lI.I1l1I;
import cyou.rimuru.mrityu.mc1211.Il1lI.FightEventPacket;
import cyou.rimuru.mrityu.mc1211.Il1lI.CaptureActionPacket;
import cyou.rimuru.mrityu.mc1211.Il1lI.HudCollections;
import cyou.rimuru.rimulib.mc1211.client.net.RimuNetClient;
import cyou.rimuru.rimulib.mc1211.client.platform.ClientPlatform;
import cyou.rimuru.rimulib.mc1211.client.render.ScreenFx;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayDeque;

import net.minecraft.Util;
import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

/**
 * Mrityu's client-side state: the capture keybind, the mirrored capture state, the recent-event
 * log, the aftershock screen-FX trigger and the server-reported field timer.
 */
public final class llI1 {

    /** How many recent events the client keeps. */
    private static final int MAX_RECENT = 32;

    /**
     * Null until registerKey runs; tick checks for that, so ticking before registration does
     * nothing.
     */
    private static KeyMapping keyBinding;
    /**
     * The same eleven-value default that reset installs, so a fresh client and a reset client
     * start from identical state.
     */
    private static I1l1I state = new I1l1I(false, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0);
    /** When the current state was (re)received, for running-sub interpolation. */
    private static long stateSetMillis;
    /** When the aftershock FX last fired, for the screen-FX. */
    private static long effectStartMillis = constantLong0();
    /** Until when the server-reported field stays active. */
    private static long activeUntilMillis = constantLong1();
    /**
     * Oldest entry sits at the head and the newest at the tail; record trims it from the head.
     */
    private static final ArrayDeque<Entry> recentEvents = new ArrayDeque<>();

    private llI1() {}

    /** Registers the capture keybind (V by default) via {@link ClientPlatform}. */
    public static void registerKey() {
        String category = constantString2();
        // The mapping returned by ClientPlatform is the one stored and polled by tick, not the
        // instance constructed here.
        keyBinding = ClientPlatform.get().registerKey(new KeyMapping(
                constantString3(), InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V, category));
    }

    /** Once a tick: fire the capture keybind if pressed. */
    public static void tick(net.minecraft.client.Minecraft mc) {
        if (keyBinding == null) {
            return;
        }
        // Drains every queued press, so several presses within one tick each send their own packet
        // instead of collapsing into one.
        while (keyBinding.consumeClick()) {
            // Presses are consumed even when these checks fail, so a press made while a screen is
            // open or while capture is disabled is discarded rather than replayed later.
            if (mc.player != null && mc.screen == null && state.enabled()) {
                RimuNetClient.sendToServer(new CaptureActionPacket(1));
            }
        }
    }

    /** Replaces the mirrored capture state and restarts the between-tick interpolation clock. */
    public static void setState(I1l1I newState) {
        state = newState;
        // Stamps the arrival time that elapsedTicks measures from; a state received 125 ms ago
        // reads as 2.5 ticks.
        stateSetMillis = Util.getMillis();
    }

    /** Records a delivered event; triggers the aftershock FX if it targets the local player. */
    public static void record(FightEventPacket event) {
        long now = Util.getMillis();
        // Appending before trimming lets the deque briefly hold MAX_RECENT + 1 entries, and the
        // loop then drops from the head until 32 remain.
        recentEvents.addLast(new Entry(event, now));
        while (recentEvents.size() > MAX_RECENT) {
            HudCollections.dropOldest(recentEvents);
        }
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        // Only type 6 events aimed at this player's entity id restart the effect; other events are
        // logged but change no timer.
        if (event.type() == 6 && mc.player != null && mc.player.getId() == event.targetId()) {
            effectStartMillis = now;
        }
    }

    /**
     * Clears cached capture state, the event ring, the aftershock FX timer and the field timer.
     */
    public static void reset() {
        state = new I1l1I(false, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0);
        recentEvents.clear();
        // Both timers are reset from accessor-supplied constants rather than zero, mirroring how
        // their fields are initialised.
        effectStartMillis = constantLong4();
        activeUntilMillis = constantLong5();
    }

    public static I1l1I getState() {
        return state;
    }

    /** Ticks elapsed since the state arrived. */
    public static float elapsedTicks() {
        // Uses 50 ms per tick, that is 20 ticks a second; the value is not clamped and keeps
        // growing until the next setState.
        return (Util.getMillis() - stateSetMillis) / 50.0f;
    }

    /**
     * Merges the aftershock FX into this window's screen-FX: a short desaturate + radial
     * blur pulse that fades out.
     */
    public static void applyEffects(ScreenFx fx) {
        // A negative dt (start time ahead of the clock) and a dt past the cutoff both leave fx
        // untouched.
        long dt = Util.getMillis() - effectStartMillis;
        if (dt < 0 || dt > constantLong6()) {
            return;
        }
        // At dt = 30 the ramp t is 0.5 and decay is 0.94, so amount is 0.47; from dt = 60 on, t
        // stays 1 and only decay shrinks, reaching 0 at dt = 500.
        float t = Math.min(1.0f, dt / 60.0f); // snap in
        float decay = 1.0f - dt / 500.0f;     // fade out
        float amount = t * decay;
        // Math.max merges with values other code already set, so this can only raise desaturation
        // and blur, never lower them; amount 0.47 gives a desaturation floor of about 0.26.
        fx.desaturate = Math.max(fx.desaturate, 0.55f * amount);
        fx.zoomBlur = Math.max(fx.zoomBlur, 0.35f * amount);
    }

    public static void onEvent(ByteIntPacket payload) {
        // Only kind 1 is handled and other kinds are ignored; each kind 1 payload replaces the
        // previous expiry, even with an earlier one, as now plus value times the cell 8
        // multiplier.
        if (payload.kind() == 1) {
            activeUntilMillis = Util.getMillis() + payload.value() * constantLong7();
        }
    }

    public static boolean isActive() {
        // Strict comparison, so the field counts as inactive from the exact expiry millisecond on.
        return Util.getMillis() < activeUntilMillis;
    }

    /** A delivered event and the client time it was recorded at. */
    public record Entry(FightEventPacket event, long millis) {
    }

    /** Bootstrap that decodes this class's encoded constants. */
    private static Object decode(java.lang.invoke.MethodHandles.Lookup lookup, String name, Class type, String encoded) {
        // The seed mixes the lookup class name, the member name and a per-class mask, so the same
        // encoded text yields different characters for different names or classes.
        int seed = (lookup.lookupClass().getName().hashCode() * 31 + name.hashCode()) ^ 0x1da91c99;
        char[] chars = encoded.toCharArray();
        // Each step advances a linear congruential sequence (multiplier 1103515245, increment
        // 12345, wrapping on int overflow) and XORs its high 16 bits into one char.
        for (int k = 0; k < chars.length; k++) {
            seed = seed * 1103515245 + 12345;
            chars[k] ^= seed >>> 16;
        }
        // A long packs the first four chars big-endian, 16 bits each, and an int packs the first
        // two; fewer chars would throw ArrayIndexOutOfBoundsException, and every other type
        // becomes an interned string.
        if (type == Long.TYPE) {
            return ((long) chars[0] << 48) | ((long) chars[1] << 32) | ((long) chars[2] << 16) | chars[3];
        }
        if (type == Integer.TYPE) {
            return (chars[0] << 16) | chars[1];
        }
        return new String(chars).intern();
    }

    private static long constantLong0() {
        // Fast path: cell 0 already holds either the linked value or a remembered failure, and get
        // returns the one or rethrows the other.
        Linkage linked = Linkage.cells.get(0);
        if (linked != null) {
            return (long) linked.get();
        }
        try {
            // keep uses compareAndSet, so when two threads race here both end up returning
            // whichever entry was stored first.
            linked = Linkage.keep(0, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", long.class, ""), null);
        } catch (LinkageError error) {
            // A failure is cached as well, so every later call rethrows the same error without
            // trying to link again.
            linked = Linkage.keep(0, null, error);
        }
        return (long) linked.get();
    }

    private static MethodHandle bootstrapHandle() {
        // Cell 1 holds the bootstrap handle shared by all the constant accessors; reflective
        // exceptions are turned into the matching LinkageError by Linkage.failure before being
        // cached.
        Linkage linked = Linkage.cells.get(1);
        if (linked != null) {
            return (MethodHandle) linked.get();
        }
        try {
            linked = Linkage.keep(1, java.lang.invoke.MethodHandles.lookup().findStatic(llI1.class, "", bootstrapType()), null);
        } catch (ReflectiveOperationException error) {
            linked = Linkage.keep(1, null, Linkage.failure(error));
        } catch (LinkageError error) {
            linked = Linkage.keep(1, null, error);
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        // Lookup, String, Class, String returning Object, which is exactly decode's parameter
        // list.
        Class<?>[] parameters = { MethodHandles.Lookup.class, String.class, Class.class, String.class };
        return MethodType.methodType(Object.class, parameters);
    }

    private static long constantLong1() {
        // Same pattern as constantLong0 with cell 2; this value seeds activeUntilMillis at class
        // initialisation.
        Linkage linked = Linkage.cells.get(2);
        if (linked != null) {
            return (long) linked.get();
        }
        try {
            linked = Linkage.keep(2, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", long.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(2, null, error);
        }
        return (long) linked.get();
    }

    private static String constantString2() {
        // Cell 3 supplies the key category that registerKey passes to the KeyMapping.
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

    private static String constantString3() {
        Linkage linked = Linkage.cells.get(4);
        if (linked != null) {
            return (String) linked.get();
        }
        try {
            linked = Linkage.keep(4, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(4, null, error);
        }
        return (String) linked.get();
    }

    private static long constantLong4() {
        // Cell 5 supplies the value reset writes into effectStartMillis.
        Linkage linked = Linkage.cells.get(5);
        if (linked != null) {
            return (long) linked.get();
        }
        try {
            linked = Linkage.keep(5, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", long.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(5, null, error);
        }
        return (long) linked.get();
    }

    private static long constantLong5() {
        Linkage linked = Linkage.cells.get(6);
        if (linked != null) {
            return (long) linked.get();
        }
        try {
            linked = Linkage.keep(6, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", long.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(6, null, error);
        }
        return (long) linked.get();
    }

    private static long constantLong6() {
        // Cell 7 holds the cutoff in milliseconds after which applyEffects stops contributing.
        Linkage linked = Linkage.cells.get(7);
        if (linked != null) {
            return (long) linked.get();
        }
        try {
            linked = Linkage.keep(7, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", long.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(7, null, error);
        }
        return (long) linked.get();
    }

    private static long constantLong7() {
        // Cell 8 holds the multiplier onEvent applies to the payload value.
        Linkage linked = Linkage.cells.get(8);
        if (linked != null) {
            return (long) linked.get();
        }
        try {
            linked = Linkage.keep(8, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", long.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(8, null, error);
        }
        return (long) linked.get();
    }

    /** Caches each linked constant (or its linkage failure) once per cell. */
    private static final class Linkage {
        /**
         * Nine cells, one per accessor index 0 to 8; the atomic array is what lets the first
         * writer win.
         */
        static final java.util.concurrent.atomic.AtomicReferenceArray<Linkage> cells = new java.util.concurrent.atomic.AtomicReferenceArray<>(9);
        final Object value; final LinkageError error;
        Linkage(Object value, LinkageError error) { this.value = value; this.error = error; }
        /**
         * Returns whatever the cell holds after the attempt, which may be another thread's entry
         * rather than the one just built.
         */
        static Linkage keep(int cell, Object value, LinkageError error) { cells.compareAndSet(cell, null, new Linkage(value, error)); return cells.get(cell); }
        Object get() { if (error != null) { throw error; } return value; }
        /**
         * Accepts the bootstrap result only if it is a CallSite whose target type equals the third
         * argument; Errors pass through unchanged and any other throwable is wrapped in
         * BootstrapMethodError.
         */
        static Object site(java.lang.invoke.MethodHandle bootstrap, Object... arguments) { try { Object made = bootstrap.invokeWithArguments(arguments); if (!(made instanceof java.lang.invoke.CallSite)) { throw new ClassCastException(); } if (!((java.lang.invoke.CallSite) made).getTarget().type().equals(arguments[2])) { throw new java.lang.invoke.WrongMethodTypeException(); } return made; } catch (Error error) { throw error; } catch (Throwable thrown) { throw new BootstrapMethodError(thrown); } }
        /**
         * Requires a bootstrap taking at least two parameters with Lookup first, then feeds its
         * result through an identity handle of the type in arguments[2], which casts or unboxes
         * it, for example a boxed Long to long.
         */
        static Object constant(java.lang.invoke.MethodHandle bootstrap, Object... arguments) { try { if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) { throw new BootstrapMethodError(); } return java.lang.invoke.MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments)); } catch (Error error) { throw error; } catch (Throwable thrown) { throw new BootstrapMethodError(thrown); } }
        /**
         * Maps IllegalAccessException, NoSuchMethodException and NoSuchFieldException to their
         * Error counterparts and anything else to IncompatibleClassChangeError; a cause that is
         * already a LinkageError is returned as it is.
         */
        static LinkageError failure(ReflectiveOperationException thrown) { if (thrown.getCause() instanceof LinkageError) { return (LinkageError) thrown.getCause(); } LinkageError error = new IncompatibleClassChangeError(thrown.getMessage()); if (thrown instanceof IllegalAccessException) { error = new IllegalAccessError(thrown.getMessage()); } if (thrown instanceof NoSuchMethodException) { error = new NoSuchMethodError(thrown.getMessage()); } if (thrown instanceof NoSuchFieldException) { error = new NoSuchFieldError(thrown.getMessage()); } error.initCause(thrown.getCause() == null ? thrown : thrown.getCause()); return error; }
        /**
         * Rethrows any throwable unchecked through the generic cast, so the declared
         * RuntimeException return is never produced.
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T { throw (T) thrown; }
    }
}
