/*
 * Plays a timed series of client-side sounds chosen by step number, and can stop every sound it
 * started. playStep maps a step to a sound id and pitch, and playSound turns that into a resource
 * location from a namespace, a path prefix and the id, skips ids the sound manager does not know,
 * and records each started instance for stopAll. Every string it uses is resolved at most once per
 * slot through a bootstrap handle and cached, together with any resolution error, in one shared
 * atomic array of 17 slots.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

final class Il1lI {
    /**
     * Audible distance, in blocks, of the fixed-range event built for positional sounds; global
     * sounds ignore it.
     */
    private static final float RANGE = 512.0F;
    /**
     * Pitches for the cues at steps 54, 76 and 92, in that order.
     */
    private static final float[] PITCHES = new float[]{1.0F, 0.89F, 0.79F};

    /**
     * True plays each sound relative to the listener with no attenuation; false places it at
     * position.
     */
    private final boolean global;
    private final Vec3 position;
    /**
     * Grows by one for each sound that actually starts and is emptied only by stopAll, so finished
     * sounds stay listed until then.
     */
    private final List<SoundInstance> playing = new ArrayList<>();

    /**
     * position is read only when global is false.
     */
    Il1lI(boolean global, Vec3 position) {
        this.global = global;
        this.position = position;
    }

    // Starts the sounds cued at the given step.
    void playStep(int step) {
        // The checks are independent ifs, each matching one exact step, so source order is
        // irrelevant (60 is tested after 92). A step with no cue plays nothing, and a caller that
        // jumps from 53 to 55 never plays the step-54 cue.
        if (step == 0) {
            playSound(soundId0(), 1.0F);
            playSound(soundId1(), 1.0F);
        }
        if (step == 54) playSound(soundId2(), PITCHES[0]);
        if (step == 76) playSound(soundId3(), PITCHES[1]);
        if (step == 92) playSound(soundId4(), PITCHES[2]);
        if (step == 60) playSound(soundId5(), 1.0F);
        if (step == 130) playSound(soundId6(), 1.0F);
        if (step == 148) playSound(soundId7(), 1.0F);
        if (step == 244) playSound(soundId8(), 1.0F);
        if (step == 264) playSound(soundId9(), 1.0F);
        if (step == 272) playSound(soundId10(), 1.0F);
        if (step == 326) playSound(soundId11(), 1.0F);
        if (step == 356) playSound(soundId12(), 1.0F);
        if (step == 456) playSound(soundId13(), 1.0F);
    }

    private void playSound(String id, float pitch) {
        Minecraft client = Minecraft.getInstance();
        // The resulting key is namespace:prefix+id, with the prefix and id concatenated with no
        // separator.
        ResourceLocation soundId = ResourceLocation.fromNamespaceAndPath(
            namespace(),
            pathPrefix() + id
        );
        // An unregistered id returns before the instance is created or recorded, so stopAll never
        // sees it.
        if (client.getSoundManager().getSoundEvent(soundId) == null) {
            return;
        }

        // Global form: attenuation NONE with the relative flag set at 0,0,0, so it sounds at the
        // listener wherever they are; looping is off and delay is 0. Positional form: placed at
        // position with a range of RANGE.
        SimpleSoundInstance sound = global
            ? new SimpleSoundInstance(
            soundId,
            SoundSource.PLAYERS,
            1.0F,
            pitch,
            SoundInstance.createUnseededRandom(),
            false,
            0,
            SoundInstance.Attenuation.NONE,
            0.0D,
            0.0D,
            0.0D,
            true
        )
            : new SimpleSoundInstance(
            SoundEvent.createFixedRangeEvent(soundId, RANGE),
            SoundSource.PLAYERS,
            1.0F,
            pitch,
            SoundInstance.createUnseededRandom(),
            position.x,
            position.y,
            position.z
        );
        // Recording before play means stopAll can reach the sound even as it starts.
        playing.add(sound);
        client.getSoundManager().play(sound);
    }

    void stopAll() {
        SoundManager sounds = Minecraft.getInstance().getSoundManager();
        // Stopping an instance that has already finished is still passed to the sound manager; no
        // check is made here.
        for (SoundInstance sound : playing) {
            sounds.stop(sound);
        }
        // Clearing stops later calls from stopping the same instances again and keeps the list
        // from growing.
        playing.clear();
    }

    private static String soundId0() {
        // Each accessor follows the same pattern: read its slot, and on a miss resolve the
        // constant and store it with keep. Whatever ends up in the slot, value or error, is
        // returned through get. Slot 1 belongs to bootstrapHandle, so soundId1 to soundId13 use
        // slots 2 to 14.
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                // The arguments after the handle follow bootstrapType's order: lookup, name,
                // target type, encoded text.
                linkage = Linkage.keep(0,
                    Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                // A failure is cached too, so every later call rethrows the same error without
                // retrying resolution.
                linkage = Linkage.keep(0, null, error);
            }
        }
        return (String) linkage.get();
    }

    private static String soundId1() {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2,
                    Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(2, null, error);
            }
        }
        return (String) linkage.get();
    }

    private static String soundId2() {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3,
                    Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(3, null, error);
            }
        }
        return (String) linkage.get();
    }

    private static String soundId3() {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4,
                    Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(4, null, error);
            }
        }
        return (String) linkage.get();
    }

    private static String soundId4() {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5,
                    Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(5, null, error);
            }
        }
        return (String) linkage.get();
    }

    private static String soundId5() {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6,
                    Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(6, null, error);
            }
        }
        return (String) linkage.get();
    }

    private static String soundId6() {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7,
                    Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(7, null, error);
            }
        }
        return (String) linkage.get();
    }

    private static String soundId7() {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8,
                    Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(8, null, error);
            }
        }
        return (String) linkage.get();
    }

    private static String soundId8() {
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9,
                    Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(9, null, error);
            }
        }
        return (String) linkage.get();
    }

    private static String soundId9() {
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10,
                    Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(10, null, error);
            }
        }
        return (String) linkage.get();
    }

    private static String soundId10() {
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11,
                    Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(11, null, error);
            }
        }
        return (String) linkage.get();
    }

    private static String soundId11() {
        Linkage linkage = Linkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(12,
                    Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(12, null, error);
            }
        }
        return (String) linkage.get();
    }

    private static String soundId12() {
        Linkage linkage = Linkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(13,
                    Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(13, null, error);
            }
        }
        return (String) linkage.get();
    }

    private static String soundId13() {
        Linkage linkage = Linkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(14,
                    Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(14, null, error);
            }
        }
        return (String) linkage.get();
    }

    private static String namespace() {
        // Slot 15 holds the namespace and slot 16 the path prefix; both are shared by every
        // playSound call.
        Linkage linkage = Linkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(15,
                    Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(15, null, error);
            }
        }
        return (String) linkage.get();
    }

    private static String pathPrefix() {
        Linkage linkage = Linkage.cells.get(16);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(16,
                    Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(16, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * A slot entry holds either the resolved value or the LinkageError raised while resolving it,
     * never both in the shown calls.
     */
    private static final class Linkage {
        /**
         * Slot map: 0 and 2–14 sound ids, 1 bootstrap handle, 15 namespace, 16 prefix; indexes
         * past 16 throw.
         */
        static final java.util.concurrent.atomic.AtomicReferenceArray<Linkage> cells =
            new java.util.concurrent.atomic.AtomicReferenceArray<>(17);

        private final Object value;
        private final LinkageError error;

        private Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int ref, Object value, LinkageError error) {
            // compareAndSet from null lets only the first writer win. Racing threads all get back
            // the same stored entry, and a later error is dropped if a value was stored first.
            cells.compareAndSet(ref, null, new Linkage(value, error));
            return cells.get(ref);
        }

        Object get() {
            // The same cached error instance is rethrown on each call.
            if (error != null) throw error;
            return value;
        }

        /**
         * Calls the bootstrap with args and requires a CallSite whose target type equals args[2].
         * Errors pass through unchanged, and any other throwable is wrapped in
         * BootstrapMethodError.
         */
        static Object site(java.lang.invoke.MethodHandle bootstrap, Object... args) {
            try {
                Object callSite = bootstrap.invokeWithArguments(args);
                if (!(callSite instanceof java.lang.invoke.CallSite)) throw new ClassCastException();
                if (!((java.lang.invoke.CallSite) callSite).getTarget().type().equals(args[2])) {
                    throw new java.lang.invoke.WrongMethodTypeException();
                }
                return callSite;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(java.lang.invoke.MethodHandle bootstrap, Object... args) {
            try {
                // The bootstrap must take at least two parameters and take a Lookup first, as
                // bootstrapType does.
                if (bootstrap.type().parameterCount() < 2
                    || bootstrap.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // Passing the bootstrap result through identity for the target type args[2] casts
                // it; a result of the wrong type fails with ClassCastException, which the catch
                // below wraps.
                return java.lang.invoke.MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static LinkageError failure(ReflectiveOperationException exception) {
            // A LinkageError cause is returned as is; otherwise the exception type picks the
            // matching error, defaulting to IncompatibleClassChangeError.
            if (exception.getCause() instanceof LinkageError) return (LinkageError) exception.getCause();
            LinkageError error = new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException) error = new IllegalAccessError(exception.getMessage());
            if (exception instanceof NoSuchMethodException) error = new NoSuchMethodError(exception.getMessage());
            if (exception instanceof NoSuchFieldException) error = new NoSuchFieldError(exception.getMessage());
            // The cause is the original cause if there is one, else the exception itself; for
            // example, a cause-less NoSuchMethodException becomes the cause of the new
            // NoSuchMethodError.
            error.initCause(exception.getCause() == null ? exception : exception.getCause());
            return error;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }

    // Decodes an encoded constant with a key derived from the calling class and the given name.
    private static Object Bgo(
        java.lang.invoke.MethodHandles.Lookup caller,
        String name,
        Class<?> targetType,
        String encoded
    ) {
        // Because + binds tighter than ^, the seed is (classHash*31 + nameHash) XOR the constant,
        // so the same text decodes differently per class and per name.
        int state = caller.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x31cab9f1;
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            // The state advances by a linear congruential step, with int arithmetic wrapping on
            // overflow, before each character.
            state = state * 1103515245 + 12345;
            // The compound assignment narrows to char, so each character is XORed with bits 16–31
            // of the state.
            chars[index] ^= state >>> 16;
        }
        if (targetType == long.class) {
            // Packs the first four chars big-endian; char widens without sign extension. For
            // example, chars 0x0001,0,0,0x0002 give 0x0001000000000002L. Fewer than four chars
            // throws ArrayIndexOutOfBoundsException.
            return ((long) chars[0] << 48)
                | ((long) chars[1] << 32)
                | ((long) chars[2] << 16)
                | chars[3];
        }
        if (targetType == int.class) {
            // Two chars make the int, the first as the high half: 0x0001 and 0x0002 give
            // 0x00010002.
            return (chars[0] << 16) | chars[1];
        }
        // Any other target type yields a String, interned so equal decoded texts share one
        // instance.
        return new String(chars).intern();
    }

    private static java.lang.invoke.MethodHandle bootstrapHandle() {
        // Slot 1 caches the bootstrap handle, so the lookup runs at most once however many
        // accessors miss.
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                // Finds a static method on this class with bootstrapType's signature.
                linkage = Linkage.keep(1, java.lang.invoke.MethodHandles.lookup().findStatic(
                    Il1lI.class,
                    "",
                    bootstrapType()
                ), null);
            } catch (ReflectiveOperationException exception) {
                // A reflective failure is turned into its matching LinkageError before caching, so
                // callers only ever see LinkageError from get.
                linkage = Linkage.keep(1, null, Linkage.failure(exception));
            } catch (LinkageError error) {
                linkage = Linkage.keep(1, null, error);
            }
        }
        return (java.lang.invoke.MethodHandle) linkage.get();
    }

    private static java.lang.invoke.MethodType bootstrapType() {
        // The order (Lookup, String, Class, String) returning Object matches the arguments
        // constant passes and the Lookup-first check it makes.
        Class<?>[] parameterTypes = new Class<?>[]{java.lang.invoke.MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return java.lang.invoke.MethodType.methodType(Object.class, parameterTypes);
    }

}
