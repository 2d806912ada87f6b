/*
 * Registers the program's sound events in Minecraft's built-in sound-event registry as public
 * static fields, each named by a path and a shared namespace that are worked out at run time. Each
 * field initializer calls a private string accessor and hands the result to createSoundEvent,
 * which joins it with the namespace into a ResourceLocation and passes a variable-range SoundEvent
 * to RegistryHelper.register. Every accessor resolves its string once, through a static ModSounds
 * method handle with bootstrap's signature, and keeps the result or the failure in its own
 * numbered slot of Linkage.cells. All registrations run during class initialization in field
 * declaration order, so calling the empty initialize() is enough to trigger them.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * Holds only static state. Every field below is filled, and every event registered, the moment the
 * class is initialized.
 */
public final class ModSounds {
    /**
     * First initializer to run. Its accessor makes the first use of Linkage, which creates the
     * 94-slot cache. It then fills slot 1 with the bootstrap handle and slot 0 with this path, and
     * slot 93's namespace is read inside createSoundEvent after that.
     */
    public static final SoundEvent SOUND_0 =
        createSoundEvent(stringConstant0());
    /**
     * From here each SOUND_n for n of 1 or more uses stringConstantN, which reads slot n + 1. The
     * slot runs one ahead because slot 0 belongs to stringConstant0 and slot 1 holds the bootstrap
     * handle.
     */
    public static final SoundEvent SOUND_1 = createSoundEvent(
            stringConstant1());
    public static final SoundEvent SOUND_2 =
        createSoundEvent(stringConstant2());
    public static final SoundEvent SOUND_3 =
        createSoundEvent(stringConstant3());
    public static final SoundEvent SOUND_4 =
        createSoundEvent(stringConstant4());
    public static final SoundEvent SOUND_5 = createSoundEvent(
            stringConstant5());
    public static final SoundEvent SOUND_6 =
        createSoundEvent(stringConstant6());
    public static final SoundEvent SOUND_7 =
        createSoundEvent(stringConstant7());
    public static final SoundEvent SOUND_8 =
        createSoundEvent(stringConstant8());
    public static final SoundEvent SOUND_9 =
        createSoundEvent(stringConstant9());
    public static final SoundEvent SOUND_10 =
        createSoundEvent(stringConstant10());
    public static final SoundEvent SOUND_11 =
        createSoundEvent(stringConstant11());
    public static final SoundEvent SOUND_12 =
        createSoundEvent(stringConstant12());
    public static final SoundEvent SOUND_13 =
        createSoundEvent(stringConstant13());
    public static final SoundEvent SOUND_14 =
        createSoundEvent(stringConstant14());
    public static final SoundEvent SOUND_15 = createSoundEvent(
            stringConstant15());
    public static final SoundEvent SOUND_16 = createSoundEvent(
            stringConstant16());
    public static final SoundEvent SOUND_17 = createSoundEvent(
            stringConstant17());
    public static final SoundEvent SOUND_18 = createSoundEvent(
            stringConstant18());
    public static final SoundEvent SOUND_19 = createSoundEvent(
            stringConstant19());
    public static final SoundEvent SOUND_20 = createSoundEvent(
            stringConstant20());
    public static final SoundEvent SOUND_21 = createSoundEvent(
            stringConstant21());
    public static final SoundEvent SOUND_22 =
        createSoundEvent(stringConstant22());
    public static final SoundEvent SOUND_23 = createSoundEvent(
            stringConstant23());
    public static final SoundEvent SOUND_24 = createSoundEvent(
            stringConstant24());
    public static final SoundEvent SOUND_25 = createSoundEvent(
            stringConstant25());
    public static final SoundEvent SOUND_26 = createSoundEvent(
            stringConstant26());
    public static final SoundEvent SOUND_27 = createSoundEvent(
            stringConstant27());
    public static final SoundEvent SOUND_28 = createSoundEvent(
            stringConstant28());
    public static final SoundEvent SOUND_29 = createSoundEvent(
            stringConstant29());
    public static final SoundEvent SOUND_30 = createSoundEvent(
            stringConstant30());
    public static final SoundEvent SOUND_31 = createSoundEvent(
            stringConstant31());
    public static final SoundEvent SOUND_32 = createSoundEvent(
            stringConstant32());
    public static final SoundEvent SOUND_33 = createSoundEvent(
            stringConstant33());
    public static final SoundEvent SOUND_34 = createSoundEvent(
            stringConstant34());
    public static final SoundEvent SOUND_35 = createSoundEvent(
            stringConstant35());
    public static final SoundEvent SOUND_36 = createSoundEvent(
            stringConstant36());
    public static final SoundEvent SOUND_37 = createSoundEvent(
            stringConstant37());
    public static final SoundEvent SOUND_38 = createSoundEvent(
            stringConstant38());
    public static final SoundEvent SOUND_39 = createSoundEvent(
            stringConstant39());
    public static final SoundEvent SOUND_40 = createSoundEvent(
            stringConstant40());
    public static final SoundEvent SOUND_41 = createSoundEvent(
            stringConstant41());
    public static final SoundEvent SOUND_42 = createSoundEvent(
            stringConstant42());
    public static final SoundEvent SOUND_43 = createSoundEvent(
            stringConstant43());
    public static final SoundEvent SOUND_44 = createSoundEvent(
            stringConstant44());
    public static final SoundEvent SOUND_45 = createSoundEvent(
            stringConstant45());
    public static final SoundEvent SOUND_46 = createSoundEvent(
            stringConstant46());
    public static final SoundEvent SOUND_47 = createSoundEvent(
            stringConstant47());
    public static final SoundEvent SOUND_48 = createSoundEvent(
            stringConstant48());
    public static final SoundEvent SOUND_49 = createSoundEvent(
            stringConstant49());
    public static final SoundEvent SOUND_50 = createSoundEvent(
            stringConstant50());
    public static final SoundEvent SOUND_51 = createSoundEvent(
            stringConstant51());
    public static final SoundEvent SOUND_52 = createSoundEvent(
            stringConstant52());
    public static final SoundEvent SOUND_53 = createSoundEvent(
            stringConstant53());
    public static final SoundEvent SOUND_54 = createSoundEvent(
            stringConstant54());
    public static final SoundEvent SOUND_55 = createSoundEvent(
            stringConstant55());
    public static final SoundEvent SOUND_56 = createSoundEvent(
            stringConstant56());
    public static final SoundEvent SOUND_57 = createSoundEvent(
            stringConstant57());
    public static final SoundEvent SOUND_58 = createSoundEvent(
            stringConstant58());
    public static final SoundEvent SOUND_59 = createSoundEvent(
            stringConstant59());
    public static final SoundEvent SOUND_60 = createSoundEvent(
            stringConstant60());
    public static final SoundEvent SOUND_61 = createSoundEvent(
            stringConstant61());
    public static final SoundEvent SOUND_62 = createSoundEvent(
            stringConstant62());
    public static final SoundEvent SOUND_63 = createSoundEvent(
            stringConstant63());
    public static final SoundEvent SOUND_64 = createSoundEvent(
            stringConstant64());
    public static final SoundEvent SOUND_65 = createSoundEvent(
            stringConstant65());
    public static final SoundEvent SOUND_66 = createSoundEvent(
            stringConstant66());
    public static final SoundEvent SOUND_67 = createSoundEvent(
            stringConstant67());
    public static final SoundEvent SOUND_68 = createSoundEvent(
            stringConstant68());
    public static final SoundEvent SOUND_69 = createSoundEvent(
            stringConstant69());
    public static final SoundEvent SOUND_70 = createSoundEvent(
            stringConstant70());
    public static final SoundEvent SOUND_71 = createSoundEvent(
            stringConstant71());
    public static final SoundEvent SOUND_72 = createSoundEvent(
            stringConstant72());
    public static final SoundEvent SOUND_73 = createSoundEvent(
            stringConstant73());
    public static final SoundEvent SOUND_74 = createSoundEvent(
            stringConstant74());
    public static final SoundEvent SOUND_75 = createSoundEvent(
            stringConstant75());
    public static final SoundEvent SOUND_76 = createSoundEvent(
            stringConstant76());
    public static final SoundEvent SOUND_77 = createSoundEvent(
            stringConstant77());
    public static final SoundEvent SOUND_78 = createSoundEvent(
            stringConstant78());
    public static final SoundEvent SOUND_79 = createSoundEvent(
            stringConstant79());
    /**
     * Initialized here, after SOUND_79 and before CHARGE_STEP, so its twelve registrations fall
     * between those two in registration order. It takes its names from soundNamePrefix in slot 92
     * rather than from a stringConstant accessor, and the accessor numbering resumes at 80 with
     * CHARGE_STEP.
     */
    public static final SoundEvent[] CHARGE_STAGE_SOUNDS =
        createNumberedSoundEvents();
    /**
     * Path comes from stringConstant80, slot 81. The remaining fields keep the rule that accessor
     * N reads slot N + 1.
     */
    public static final SoundEvent CHARGE_STEP =
        createSoundEvent(stringConstant80());
    public static final SoundEvent CHARGE_MILESTONE = createSoundEvent(
            stringConstant81());
    public static final SoundEvent CHARGE_STAGE_LOST = createSoundEvent(
            stringConstant82());
    public static final SoundEvent CHARGE_DECAY_WARNING = createSoundEvent(
            stringConstant83());
    public static final SoundEvent SOUND_84 = createSoundEvent(
            stringConstant84());
    public static final SoundEvent CHARGE_BLOCKED = createSoundEvent(
            stringConstant85());
    public static final SoundEvent SOUND_86 = createSoundEvent(
            stringConstant86());
    public static final SoundEvent SOUND_87 = createSoundEvent(
            stringConstant87());
    public static final SoundEvent SOUND_88 = createSoundEvent(
            stringConstant88());
    public static final SoundEvent SOUND_89 = createSoundEvent(
            stringConstant89());
    /**
     * Last registration. If any accessor above rethrows a cached LinkageError, that Error escapes
     * the static initializer unchanged, ModSounds becomes unusable, and any later use of the class
     * throws NoClassDefFoundError.
     */
    public static final SoundEvent SOUND_90 = createSoundEvent(
            stringConstant90());

    /**
     * Private so that the holder cannot be instantiated; all access is through the static fields.
     */
    private ModSounds() {
        super();
    }

    /**
     * Builds and registers twelve events whose paths are the shared prefix followed by 1 through
     * 12, storing the event for number k at index k - 1. For example, index 0 gets the prefix plus
     * 1, and index 11 gets the prefix plus 12.
     */
    private static SoundEvent[] createNumberedSoundEvents() {
        SoundEvent[] generated = new SoundEvent[12];
        int i = 0;
        // The bound is the array's length, so changing the size on the line above is the only
        // change needed to alter how many numbered events exist.
        while (i < generated.length) {
            // soundNamePrefix resolves on the first iteration. The other eleven reads return the
            // value already cached in slot 92, and each name is registered before the next is
            // built.
            generated[i] = createSoundEvent(
                        new StringBuilder().append(soundNamePrefix())
                                .append(i + 1).toString());
            ++i;
        }
        return generated;
    }

    /**
     * Turns a path into a registered event. The namespace comes from soundNamespace in slot 93,
     * and the same ResourceLocation serves as both the registry key and the event's own id. The
     * method returns whatever RegistryHelper.register returns for that entry. Any failure there,
     * or in ResourceLocation validation of the namespace or path, propagates to the field
     * initializer that called it.
     */
    private static SoundEvent createSoundEvent(String soundName) {
        ResourceLocation location = ResourceLocation
                .fromNamespaceAndPath(soundNamespace(), soundName);
        return RegistryHelper.register(BuiltInRegistries.SOUND_EVENT, location,
            SoundEvent.createVariableRangeEvent(location));
    }

    /**
     * Its body is empty. The call itself is a first active use of ModSounds, which runs every
     * static initializer above exactly once. Later calls do nothing.
     */
    public static void initialize() {}

    // Decodes an encrypted constant with a key stream seeded from the caller class and name.
    private static Object bootstrap(MethodHandles.Lookup lookup,
                String name, Class<?> type, String data) {
        // The seed is 0x2FD9017F XORed with (class-name hash × 31 + name hash), because + binds
        // tighter than ^, and int overflow wraps silently. The class name is the lookup's, so
        // renaming or moving ModSounds changes every key and therefore every decoded value.
        int initialRandom = 0x2FD9017F
                    ^ lookup.lookupClass().getName().hashCode() * 31
                    + name.hashCode();
        // toCharArray returns a fresh array, so decoding works in place on the copy and never
        // alters data.
        char[] chars = data.toCharArray();
        int k = 0;
        while (k < chars.length) {
            // Each character takes one linear congruential step, which wraps modulo 2^32 through
            // int overflow. Its key is bits 16 to 31 of the new state. With a seed of 1, the first
            // state is 1103527590 and 1103527590 >>> 16 is 16838, so the first char is XORed with
            // 16838.
            initialRandom = initialRandom * 1103515245 + 12345;
            // The compound XOR narrows the result back to char, keeping exactly 16 bits. Because
            // XOR undoes itself, the same seed and sequence both produce and reverse the stored
            // data.
            chars[k] ^= initialRandom >>> 16;
            ++k;
        }
        // A long is packed big-endian from the first four decoded chars, 16 bits each. For
        // example, chars 0x0001, 0x0002, 0x0003 and 0x0004 give 0x0001000200030004. With fewer
        // than four chars, chars[3] throws ArrayIndexOutOfBoundsException, which Linkage.constant
        // wraps in BootstrapMethodError.
        if (type == long.class) {
            // Widening a char to long zero-extends it, so no sign bits spill into the higher
            // fields.
            return (long) chars[0] << 48 | (long) chars[1] << 32
                        | (long) chars[2] << 16
                        | (long) chars[3];
        }
        // An int takes the first two chars as its high and low halves, so 0x0001 and 0x0002 give
        // 0x00010002, which is 65538. A high char of 0x8000 or more yields a negative int.
        if (type == int.class) {
            return chars[0] << 16 | chars[1];
        }
        // Any other requested type, including the String.class that every accessor here passes,
        // gets the decoded chars as an interned string. Equal results therefore share one
        // instance.
        return (new String(chars)).intern();
    }

    /**
     * Path for SOUND_0, kept in slot 0. This is the only field accessor whose slot number equals
     * its own number.
     */
    private static String stringConstant0() {
        // Fast path: once slot 0 is set, later calls skip resolution and only return or rethrow
        // what the slot holds.
        Linkage linkage =
            Linkage.cells.get(0);
        // Several threads can all see null here and each resolve. Linkage.keep lets only the first
        // result land and hands every caller that stored result.
        if (linkage == null) {
            try {
                // bootstrapHandle runs first and fills slot 1 on the first call. The arguments
                // then follow bootstrap's order: ModSounds's own lookup, a name, the requested
                // type and the data. The lookup class and the name both feed the key seed.
                linkage = Linkage.keep(0,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                // A failure is cached like a value, so every later call rethrows the same error
                // object instead of retrying the resolution.
                linkage = Linkage.keep(0, null, error);
            }
        }
        // Linkage.constant has already forced the stored value through a String identity handle,
        // so this cast matches what was stored.
        return (String) linkage.get();
    }

    /**
     * Supplies the shared handle from slot 1, looking up a static ModSounds method of
     * bootstrapType's type on the first call. Every string accessor calls it before resolving, so
     * it is first resolved during SOUND_0's initialization.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells
                    .get(1);
        if (linkage == null) {
            try {
                // MethodHandles.lookup() here has ModSounds's full privileges, which lets
                // findStatic reach a private static method.
                linkage = Linkage.keep(1, MethodHandles
                        .lookup()
                        .findStatic(ModSounds.class, "",
                                bootstrapType()),
                        null);
            } catch (ReflectiveOperationException exception) {
                // Reflective failures such as NoSuchMethodException become the matching
                // LinkageError, so slot 1 can cache them and get can rethrow them as one error
                // type.
                linkage = Linkage.keep(1, null,
                            Linkage.failure(exception));
            } catch (LinkageError error) {
                // A LinkageError raised by the lookup itself is cached unchanged.
                linkage = Linkage.keep(1, null, error);
            }
        }
        // A cached lookup failure rethrown here lands in the calling accessor's LinkageError
        // catch. Each string slot that tries to resolve afterwards therefore records that same
        // error in its own slot.
        return (MethodHandle) linkage.get();
    }

    /**
     * Describes a method taking (Lookup, String, Class, String) and returning Object, which is
     * bootstrap's exact signature. Linkage.constant itself only checks that there are at least two
     * parameters and that the first is a Lookup.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, new Class<?>[] {
            MethodHandles.Lookup.class, String.class,
                    Class.class, String.class
        });
    }

    /**
     * Path for SOUND_1 from slot 2. It follows the same resolve-once, cache-value-or-error steps
     * as stringConstant0.
     */
    private static String stringConstant1() {
        Linkage linkage =
            Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(2, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_2, cached in slot 3.
     */
    private static String stringConstant2() {
        Linkage linkage =
            Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(3, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_3, cached in slot 4.
     */
    private static String stringConstant3() {
        Linkage linkage =
            Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(4, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_4, cached in slot 5.
     */
    private static String stringConstant4() {
        Linkage linkage =
            Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(5, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_5, cached in slot 6.
     */
    private static String stringConstant5() {
        Linkage linkage =
            Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(6, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_6, cached in slot 7.
     */
    private static String stringConstant6() {
        Linkage linkage =
            Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(7, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_7, cached in slot 8.
     */
    private static String stringConstant7() {
        Linkage linkage =
            Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(8, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_8, cached in slot 9.
     */
    private static String stringConstant8() {
        Linkage linkage =
            Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(9, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_9, cached in slot 10. Its only caller is that field's initializer, so the
     * slot is filled during class initialization.
     */
    private static String stringConstant9() {
        Linkage linkage =
            Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(10, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_10, cached in slot 11.
     */
    private static String stringConstant10() {
        Linkage linkage =
            Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(11, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_11, cached in slot 12.
     */
    private static String stringConstant11() {
        Linkage linkage =
            Linkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(12,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(12, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_12, cached in slot 13.
     */
    private static String stringConstant12() {
        Linkage linkage =
            Linkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(13,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(13, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_13, cached in slot 14.
     */
    private static String stringConstant13() {
        Linkage linkage =
            Linkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(14,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(14, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_14, cached in slot 15.
     */
    private static String stringConstant14() {
        Linkage linkage =
            Linkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(15,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(15, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_15, cached in slot 16.
     */
    private static String stringConstant15() {
        Linkage linkage =
            Linkage.cells.get(16);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(16,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(16, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_16, cached in slot 17.
     */
    private static String stringConstant16() {
        Linkage linkage =
            Linkage.cells.get(17);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(17,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(17, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_17, cached in slot 18.
     */
    private static String stringConstant17() {
        Linkage linkage =
            Linkage.cells.get(18);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(18,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(18, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_18, cached in slot 19.
     */
    private static String stringConstant18() {
        Linkage linkage =
            Linkage.cells.get(19);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(19,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(19, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_19, cached in slot 20. A LinkageError from bootstrapHandle or constant is
     * stored here too and rethrown by get.
     */
    private static String stringConstant19() {
        Linkage linkage =
            Linkage.cells.get(20);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(20,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(20, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_20, cached in slot 21.
     */
    private static String stringConstant20() {
        Linkage linkage =
            Linkage.cells.get(21);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(21,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(21, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_21, cached in slot 22.
     */
    private static String stringConstant21() {
        Linkage linkage =
            Linkage.cells.get(22);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(22,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(22, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_22, cached in slot 23.
     */
    private static String stringConstant22() {
        Linkage linkage =
            Linkage.cells.get(23);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(23,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(23, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_23, cached in slot 24.
     */
    private static String stringConstant23() {
        Linkage linkage =
            Linkage.cells.get(24);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(24,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(24, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_24, cached in slot 25.
     */
    private static String stringConstant24() {
        Linkage linkage =
            Linkage.cells.get(25);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(25,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(25, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_25, cached in slot 26.
     */
    private static String stringConstant25() {
        Linkage linkage =
            Linkage.cells.get(26);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(26,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(26, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_26, cached in slot 27.
     */
    private static String stringConstant26() {
        Linkage linkage =
            Linkage.cells.get(27);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(27,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(27, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_27, cached in slot 28.
     */
    private static String stringConstant27() {
        Linkage linkage =
            Linkage.cells.get(28);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(28,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(28, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_28, cached in slot 29.
     */
    private static String stringConstant28() {
        Linkage linkage =
            Linkage.cells.get(29);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(29,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(29, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_29, cached in slot 30.
     */
    private static String stringConstant29() {
        Linkage linkage =
            Linkage.cells.get(30);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(30,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(30, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_30, cached in slot 31.
     */
    private static String stringConstant30() {
        Linkage linkage =
            Linkage.cells.get(31);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(31,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(31, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_31, cached in slot 32.
     */
    private static String stringConstant31() {
        Linkage linkage =
            Linkage.cells.get(32);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(32,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(32, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_32, cached in slot 33.
     */
    private static String stringConstant32() {
        Linkage linkage =
            Linkage.cells.get(33);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(33,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(33, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_33, cached in slot 34.
     */
    private static String stringConstant33() {
        Linkage linkage =
            Linkage.cells.get(34);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(34,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(34, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_34, cached in slot 35.
     */
    private static String stringConstant34() {
        Linkage linkage =
            Linkage.cells.get(35);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(35,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(35, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_35, cached in slot 36.
     */
    private static String stringConstant35() {
        Linkage linkage =
            Linkage.cells.get(36);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(36,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(36, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_36, cached in slot 37.
     */
    private static String stringConstant36() {
        Linkage linkage =
            Linkage.cells.get(37);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(37,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(37, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_37, cached in slot 38.
     */
    private static String stringConstant37() {
        Linkage linkage =
            Linkage.cells.get(38);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(38,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(38, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_38, cached in slot 39.
     */
    private static String stringConstant38() {
        Linkage linkage =
            Linkage.cells.get(39);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(39,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(39, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_39, cached in slot 40. Like every accessor, it decodes with ModSounds's
     * lookup, so its result depends on this class's name.
     */
    private static String stringConstant39() {
        Linkage linkage =
            Linkage.cells.get(40);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(40,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(40, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_40, cached in slot 41.
     */
    private static String stringConstant40() {
        Linkage linkage =
            Linkage.cells.get(41);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(41,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(41, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_41, cached in slot 42.
     */
    private static String stringConstant41() {
        Linkage linkage =
            Linkage.cells.get(42);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(42,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(42, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_42, cached in slot 43.
     */
    private static String stringConstant42() {
        Linkage linkage =
            Linkage.cells.get(43);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(43,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(43, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_43, cached in slot 44.
     */
    private static String stringConstant43() {
        Linkage linkage =
            Linkage.cells.get(44);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(44,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(44, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_44, cached in slot 45.
     */
    private static String stringConstant44() {
        Linkage linkage =
            Linkage.cells.get(45);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(45,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(45, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_45, cached in slot 46.
     */
    private static String stringConstant45() {
        Linkage linkage =
            Linkage.cells.get(46);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(46,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(46, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_46, cached in slot 47.
     */
    private static String stringConstant46() {
        Linkage linkage =
            Linkage.cells.get(47);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(47,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(47, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_47, cached in slot 48.
     */
    private static String stringConstant47() {
        Linkage linkage =
            Linkage.cells.get(48);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(48,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(48, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_48, cached in slot 49.
     */
    private static String stringConstant48() {
        Linkage linkage =
            Linkage.cells.get(49);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(49,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(49, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_49, cached in slot 50.
     */
    private static String stringConstant49() {
        Linkage linkage =
            Linkage.cells.get(50);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(50,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(50, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_50, cached in slot 51.
     */
    private static String stringConstant50() {
        Linkage linkage =
            Linkage.cells.get(51);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(51,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(51, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_51, cached in slot 52.
     */
    private static String stringConstant51() {
        Linkage linkage =
            Linkage.cells.get(52);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(52,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(52, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_52, cached in slot 53.
     */
    private static String stringConstant52() {
        Linkage linkage =
            Linkage.cells.get(53);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(53,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(53, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_53, cached in slot 54.
     */
    private static String stringConstant53() {
        Linkage linkage =
            Linkage.cells.get(54);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(54,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(54, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_54, cached in slot 55.
     */
    private static String stringConstant54() {
        Linkage linkage =
            Linkage.cells.get(55);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(55,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(55, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_55, cached in slot 56.
     */
    private static String stringConstant55() {
        Linkage linkage =
            Linkage.cells.get(56);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(56,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(56, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_56, cached in slot 57.
     */
    private static String stringConstant56() {
        Linkage linkage =
            Linkage.cells.get(57);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(57,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(57, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_57, cached in slot 58.
     */
    private static String stringConstant57() {
        Linkage linkage =
            Linkage.cells.get(58);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(58,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(58, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_58, cached in slot 59.
     */
    private static String stringConstant58() {
        Linkage linkage =
            Linkage.cells.get(59);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(59,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(59, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_59, cached in slot 60.
     */
    private static String stringConstant59() {
        Linkage linkage =
            Linkage.cells.get(60);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(60,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(60, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_60, cached in slot 61.
     */
    private static String stringConstant60() {
        Linkage linkage =
            Linkage.cells.get(61);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(61,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(61, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_61, cached in slot 62.
     */
    private static String stringConstant61() {
        Linkage linkage =
            Linkage.cells.get(62);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(62,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(62, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_62, cached in slot 63.
     */
    private static String stringConstant62() {
        Linkage linkage =
            Linkage.cells.get(63);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(63,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(63, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_63, cached in slot 64.
     */
    private static String stringConstant63() {
        Linkage linkage =
            Linkage.cells.get(64);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(64,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(64, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_64, cached in slot 65.
     */
    private static String stringConstant64() {
        Linkage linkage =
            Linkage.cells.get(65);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(65,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(65, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_65, cached in slot 66.
     */
    private static String stringConstant65() {
        Linkage linkage =
            Linkage.cells.get(66);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(66,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(66, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_66, cached in slot 67.
     */
    private static String stringConstant66() {
        Linkage linkage =
            Linkage.cells.get(67);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(67,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(67, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_67, cached in slot 68.
     */
    private static String stringConstant67() {
        Linkage linkage =
            Linkage.cells.get(68);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(68,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(68, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_68, cached in slot 69.
     */
    private static String stringConstant68() {
        Linkage linkage =
            Linkage.cells.get(69);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(69,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(69, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_69, cached in slot 70.
     */
    private static String stringConstant69() {
        Linkage linkage =
            Linkage.cells.get(70);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(70,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(70, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_70, cached in slot 71.
     */
    private static String stringConstant70() {
        Linkage linkage =
            Linkage.cells.get(71);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(71,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(71, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_71, cached in slot 72.
     */
    private static String stringConstant71() {
        Linkage linkage =
            Linkage.cells.get(72);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(72,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(72, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_72, cached in slot 73.
     */
    private static String stringConstant72() {
        Linkage linkage =
            Linkage.cells.get(73);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(73,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(73, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_73, cached in slot 74.
     */
    private static String stringConstant73() {
        Linkage linkage =
            Linkage.cells.get(74);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(74,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(74, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_74, cached in slot 75.
     */
    private static String stringConstant74() {
        Linkage linkage =
            Linkage.cells.get(75);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(75,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(75, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_75, cached in slot 76.
     */
    private static String stringConstant75() {
        Linkage linkage =
            Linkage.cells.get(76);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(76,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(76, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_76, cached in slot 77.
     */
    private static String stringConstant76() {
        Linkage linkage =
            Linkage.cells.get(77);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(77,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(77, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_77, cached in slot 78.
     */
    private static String stringConstant77() {
        Linkage linkage =
            Linkage.cells.get(78);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(78,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(78, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_78, cached in slot 79.
     */
    private static String stringConstant78() {
        Linkage linkage =
            Linkage.cells.get(79);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(79,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(79, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_79, cached in slot 80. This is the last path resolved before the twelve
     * numbered events are built from the prefix in slot 92.
     */
    private static String stringConstant79() {
        Linkage linkage =
            Linkage.cells.get(80);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(80,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(80, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for CHARGE_STEP, cached in slot 81. Accessor numbers from here on no longer match
     * SOUND_ field numbers one to one.
     */
    private static String stringConstant80() {
        Linkage linkage =
            Linkage.cells.get(81);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(81,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(81, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for CHARGE_MILESTONE, cached in slot 82.
     */
    private static String stringConstant81() {
        Linkage linkage =
            Linkage.cells.get(82);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(82,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(82, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for CHARGE_STAGE_LOST, cached in slot 83.
     */
    private static String stringConstant82() {
        Linkage linkage =
            Linkage.cells.get(83);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(83,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(83, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for CHARGE_DECAY_WARNING, cached in slot 84.
     */
    private static String stringConstant83() {
        Linkage linkage =
            Linkage.cells.get(84);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(84,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(84, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_84, cached in slot 85.
     */
    private static String stringConstant84() {
        Linkage linkage =
            Linkage.cells.get(85);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(85,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(85, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for CHARGE_BLOCKED, cached in slot 86.
     */
    private static String stringConstant85() {
        Linkage linkage =
            Linkage.cells.get(86);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(86,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(86, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_86, cached in slot 87.
     */
    private static String stringConstant86() {
        Linkage linkage =
            Linkage.cells.get(87);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(87,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(87, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_87, cached in slot 88.
     */
    private static String stringConstant87() {
        Linkage linkage =
            Linkage.cells.get(88);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(88,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(88, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_88, cached in slot 89.
     */
    private static String stringConstant88() {
        Linkage linkage =
            Linkage.cells.get(89);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(89,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(89, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_89, cached in slot 90.
     */
    private static String stringConstant89() {
        Linkage linkage =
            Linkage.cells.get(90);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(90,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(90, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Path for SOUND_90, cached in slot 91, the highest slot used by a field path.
     */
    private static String stringConstant90() {
        Linkage linkage =
            Linkage.cells.get(91);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(91,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(91, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Prefix shared by the twelve numbered events, cached in slot 92. createNumberedSoundEvents
     * appends 1 to 12 to it, so its first call resolves the slot and the next eleven reuse it.
     */
    private static String soundNamePrefix() {
        Linkage linkage =
            Linkage.cells.get(92);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(92,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(92, null, error);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Namespace for every ResourceLocation built here, cached in slot 93. It is read on each
     * registration, so a failure cached here makes every later createSoundEvent call rethrow it.
     */
    private static String soundNamespace() {
        Linkage linkage =
            Linkage.cells.get(93);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(93,
                        Linkage.constant(bootstrapHandle(),
                                MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(93, null, error);
            }
        }
        return (String) linkage.get();
    }

    // Caches each resolved constant (or the error raised while resolving it) per slot.
    private static final class Linkage {
        /**
         * One slot per accessor, 0 to 93: slot 1 for the bootstrap handle, slots 0 and 2 to 91 for
         * field paths, 92 for the prefix and 93 for the namespace. Adding an accessor needs an
         * unused index below the length, since reusing one would hand back another accessor's
         * cached result. Because this array lives in the nested class, it is created on the first
         * use of Linkage, before any ModSounds field reads it.
         */
        static final AtomicReferenceArray<Linkage> cells =
            new AtomicReferenceArray<>(94);
        /**
         * Resolved result. It is meaningful only when error is null.
         */
        final Object value;
        /**
         * Non-null means resolution failed, and get rethrows this same object on every call.
         */
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Publishes a result only while the slot is still empty and returns whatever the slot
         * holds afterwards. A losing racer therefore discards its own object and uses the
         * winner's. A slot, once set, is never replaced, so a cached error lasts as long as the
         * class does.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            // Reads the slot back instead of returning the new object, because compareAndSet fails
            // when another thread stored first.
            return cells.get(cell);
        }

        /**
         * Unwraps a slot: it rethrows the stored error as the same object, keeping its original
         * stack trace, or otherwise returns the value.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Runs a bootstrap that should produce a CallSite and checks that the site's target has
         * the MethodType passed as the third argument. A non-CallSite result raises
         * ClassCastException and a mismatched type raises WrongMethodTypeException, and the catch
         * below turns both into BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) made).getTarget().type()
                            .equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Invokes a bootstrap for a plain constant, passing the arguments as given. It then
         * coerces the result to the Class in arguments[2], which every accessor here sets to
         * String.class.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                // Rejects handles that cannot take bootstrap arguments: those with fewer than two
                // parameters, or whose first parameter is not a Lookup.
                if (bootstrap.type().parameterCount() < 2
                            || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // Sending the result through an identity handle of the requested type applies a
                // runtime conversion. A result of the wrong type fails with ClassCastException,
                // which is wrapped below, so for String.class the cached value can only be a
                // String or null.
                return MethodHandles.identity((Class<?>) arguments[2])
                            .invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                // Same split as in site: Errors pass through unchanged and any other Throwable is
                // wrapped, so the accessors' LinkageError catch receives every failure.
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Converts a reflective lookup failure into a LinkageError so that it fits the Linkage
         * cache. A cause that is already a LinkageError is returned as is; otherwise the
         * exception's type chooses the error.
         */
        static LinkageError failure(ReflectiveOperationException exception) {
            if (exception.getCause() instanceof LinkageError) {
                return (LinkageError) exception.getCause();
            }
            // Default for any other ReflectiveOperationException, for example
            // ClassNotFoundException. The checks below replace it for the three specific types.
            LinkageError mapped =
                new IncompatibleClassChangeError(exception.getMessage());
            // The checks run in sequence, and each type matches at most one of them. A
            // NoSuchMethodException with message m, for example, ends as NoSuchMethodError(m).
            if (exception instanceof IllegalAccessException) {
                mapped = new IllegalAccessError(exception.getMessage());
            }
            if (exception instanceof NoSuchMethodException) {
                mapped = new NoSuchMethodError(exception.getMessage());
            }
            if (exception instanceof NoSuchFieldException) {
                mapped = new NoSuchFieldError(exception.getMessage());
            }
            // Chains the underlying cause when there is one, otherwise the exception itself, so
            // the reflective failure's stack trace stays reachable from the cached error.
            mapped.initCause(exception.getCause() == null ? exception
                        : exception.getCause());
            return mapped;
        }

        /**
         * Rethrows any Throwable, checked or not, without declaring it, because the cast to T is
         * unchecked and erased. The RuntimeException return type lets a caller write throw pass(t)
         * so that the compiler sees the path end, and the method never returns normally.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown)
                    throws T {
            throw (T) thrown;
        }
    }
}
