/*
 * Each call to tick hands at most one string to EffectRunner.warmUp, working through two fixed
 * tables. When ClientSiteState reports a site, the 17 entries of otherNames go first, one per
 * call, before anything else runs. After that, the 43 entries of names go out only while a
 * MrityuBoss that is not removed is within 400 units of the player, and each scan that finds none
 * is followed by a 20-call wait. A single seen set serves both tables, so each distinct string is
 * warmed at most once. The tables are filled during class initialization by accessor methods that
 * each resolve a value once through a bootstrap method handle and cache the outcome, value or
 * LinkageError, in Linkage's cell array.
 */
package cyou.rimuru.mrityu.mc1211.client.boss;

import cyou.rimuru.mrityu.mc1211.Il1lI.ClientBosses;
import cyou.rimuru.mrityu.mc1211.Il1lI.EffectRunner;
import cyou.rimuru.mrityu.mc1211.Il1lI.ClientSiteState;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.client.Minecraft;

/**
 * All state is static and the constructor is private, so one set of flags and one seen set serve
 * every caller; checked and done only ever move from false to true and are never reset in this
 * class.
 */
public final class I11I {
    /**
     * Filled during class initialization by calling constant0 through constant42 in order; if any
     * of them throws its cached LinkageError, the error propagates out of initialization and tick
     * cannot be reached.
     */
    private static final String[] names = new String[] {
        constant0(), constant1(), constant2(), constant3(), constant4(), constant5(), constant6(), constant7(), constant8(), constant9(), constant10(), constant11(), constant12(), constant13(), constant14(), constant15(), constant16(), constant17(), constant18(), constant19(), constant20(), constant21(), constant22(), constant23(), constant24(), constant25(), constant26(), constant27(), constant28(), constant29(), constant30(), constant31(), constant32(), constant33(), constant34(), constant35(), constant36(), constant37(), constant38(), constant39(), constant40(), constant41(), constant42()
    };
    /**
     * Filled from constant43 through constant59 after names is complete; this table is drained
     * only while ClientSiteState.hasSite is true, until every entry is in seen.
     */
    private static final String[] otherNames = new String[] {
        constant43(), constant44(), constant45(), constant46(), constant47(), constant48(), constant49(), constant50(), constant51(), constant52(), constant53(), constant54(), constant55(), constant56(), constant57(), constant58(), constant59()
    };
    /**
     * Shared by both tables and never cleared here, so a string that appears in both arrays, or
     * twice in one, is warmed only on its first appearance.
     */
    private static final Set<String> seen = new HashSet<String>();
    /**
     * Number of calls still to skip before the next boss scan; after it is set to 20, calls 1 to
     * 20 only decrement it and call 21 scans, so while nothing is in range a scan runs once every
     * 21 calls.
     */
    private static int cooldown;
    /**
     * Becomes true on the call where markFirstUnseen(names) finds nothing new; from then on tick
     * returns before the cooldown or boss scan.
     */
    private static boolean done;
    /**
     * Set only after every otherNames entry has been warmed while a site was present; until then
     * each call that sees a site warms one of them and stops there.
     */
    private static boolean checked;

    private I11I() {
    }

    /**
     * Each call performs at most one warm-up, so a table with n unseen strings needs at least n
     * calls to drain.
     */
    public static void tick(Minecraft minecraft) {
        // Returning before the cooldown decrement means the countdown pauses while no level or
        // player is loaded.
        if (minecraft.level == null || minecraft.player == null) {
            return;
        }
        // The site phase sits before the done check, so it still runs after the boss table has
        // finished; when hasSite is false the phase is skipped for this call only and retried
        // later, since checked stays false.
        if (!checked && ClientSiteState.hasSite()) {
            // While any otherNames entry is unseen, the call ends here and the boss table waits.
            // With 17 fresh entries, the first 17 calls that see a site warm one each, and the
            // 18th finds none, sets checked and falls through.
            if (markFirstUnseen(otherNames)) {
                return;
            }
            checked = true;
        }
        // Reached only when the site phase is finished or skipped for this call.
        if (done) {
            return;
        }
        // Decrement-and-return means the boss list is scanned only on a call that finds cooldown
        // already at zero.
        if (cooldown > 0) {
            cooldown--;
            return;
        }

        // One boss in range is enough to permit a warm-up, so the loop stops at the first match.
        boolean bossNearby = false;
        for (cyou.rimuru.mrityu.mc1211.boss.MrityuBoss boss : ClientBosses.inLevel(minecraft)) {
            // Removed bosses still present in the list are skipped one by one without ending the
            // scan, so a boss that has just been removed does not keep the table draining.
            if (boss.isRemoved()) {
                continue;
            }
            // Compares squared distance with 400 squared, 160000, which avoids a square root; a
            // boss at exactly 400 counts as near. A squared distance of 150000, about 387, passes;
            // 170000, about 412, does not.
            if (cyou.rimuru.mrityu.mc1211.boss.BossRange.distanceSqr(boss, minecraft.player) <= 400.0D * 400.0D) {
                bossNearby = true;
                break;
            }
        }

        if (!bossNearby) {
            // Nothing is warmed on this call, and names stays untouched until a later scan finds a
            // boss.
            cooldown = 20;
            return;
        }

        // markFirstUnseen returns true after warming a new entry, so done stays false while work
        // remains and turns true one call after the last warm-up. With 43 fresh names and a boss
        // always near, calls 1 to 43 each warm one name and call 44 sets done.
        done = !markFirstUnseen(names);
    }

    /**
     * Walks values in array order and stops at the first string that HashSet.add reports as new,
     * so entries are warmed front to back, at most one per call. Returns false when every entry is
     * already present, and also for an empty array.
     */
    private static boolean markFirstUnseen(String[] values) {
        for (String value : values) {
            // add tests and records membership in one step; because recording happens before
            // warmUp, a warm-up that throws still leaves the string marked as seen, and it is not
            // retried.
            if (seen.add(value)) {
                EffectRunner.warmUp(value);
                return true;
            }
        }
        return false;
    }

    // Decodes a constant by XORing it with a keystream from a linear congruential generator
    // seeded by the calling class and the constant's name.
    private static Object XOq(MethodHandles.Lookup lookup, String name, Class<?> type, String data) {
        // The seed mixes the hash of the lookup class's name with the hash of the requested name,
        // multiplying by 31 and adding, then XORs a fixed constant; int overflow wraps silently,
        // and the seed depends only on those two strings.
        int state = lookup.lookupClass().getName().hashCode();
        state = state * 31 + name.hashCode();
        state ^= 0x7552286;

        // toCharArray returns a new array, so masking it in place leaves the data argument
        // unchanged.
        char[] chars = data.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The state advances before each use, so even the first character is masked with a
            // stepped state rather than the seed; the multiply and add wrap modulo 2^32.
            state = state * 1103515245 + 12345;
            // The unsigned shift keeps the top 16 bits of the state, and the char cast takes them
            // as the mask; for example a state of 0x12345678 gives a mask of 0x1234.
            chars[i] ^= (char) (state >>> 16);
        }

        // A long takes the first four chars big-endian, 16 bits each; any further chars are
        // ignored, and fewer than four throw ArrayIndexOutOfBoundsException. Chars 0x0001, 0x0002,
        // 0x0003 and 0x0004 give 0x0001000200030004, and because char is unsigned, chars[3] widens
        // without sign extension.
        if (type == long.class) {
            return ((long) chars[0] << 48) | ((long) chars[1] << 32) | ((long) chars[2] << 16) | chars[3];
        }
        // An int takes the first two chars, high then low, so a first char of 0x8000 or more gives
        // a negative result; 0x8000 followed by 0x0001 gives 0x80000001.
        if (type == int.class) {
            return (chars[0] << 16) | chars[1];
        }
        // Every other requested type gets the masked text as an interned String, so equal results
        // share one instance.
        return new String(chars).intern();
    }

    /**
     * Resolves on the first call and caches the outcome in cell 0; later calls skip the bootstrap
     * and return or rethrow what was stored.
     */
    private static String constant0() {
        // A null slot means no call has stored an outcome yet.
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                // bootstrapHandle runs inside this try, so its own cached LinkageError is caught
                // below and stored in this cell too. String.class tells Linkage.constant what type
                // the bootstrap result must be converted to.
                linkage = Linkage.keep(0, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                // Failures are cached like values, so a constant that fails throws the same error
                // object on every later call instead of retrying.
                linkage = Linkage.keep(0, null, failure);
            }
        }
        // Linkage.constant has already converted any stored value through identity(String.class),
        // so this cast cannot fail; a stored error is rethrown by get.
        return (String) linkage.get();
    }

    /**
     * Uses the same caching scheme as the constant accessors but occupies cell 1, which is why
     * constant1 starts at cell 2.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                // Searches this class with its own lookup, so a private static method qualifies if
                // its name and bootstrapType signature both match.
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(I11I.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException failure) {
                // Checked lookup exceptions such as NoSuchMethodException are turned by
                // Linkage.failure into the matching LinkageError, so they can be cached and
                // rethrown unchecked.
                linkage = Linkage.keep(1, null, Linkage.failure(failure));
            } catch (LinkageError failure) {
                linkage = Linkage.keep(1, null, failure);
            }
        }
        return (MethodHandle) linkage.get();
    }

    /**
     * The signature is Object (Lookup, String, Class, String), the same order in which every
     * accessor passes its arguments to Linkage.constant: a lookup, a name, the result type and a
     * data string. XOq declares this parameter list.
     */
    private static MethodType bootstrapType() {
        Class<?>[] signature = new Class<?>[] {
            MethodHandles.Lookup.class,
            String.class,
            Class.class,
            String.class
        };
        return MethodType.methodType(Object.class, signature);
    }

    /**
     * From here on constantN uses cell N + 1: constant1 uses cell 2, constant20 uses cell 21, and
     * constant59 uses cell 60.
     */
    private static String constant1() {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(2, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant2() {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(3, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant3() {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(4, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant4() {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(5, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant5() {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(6, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant6() {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(7, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant7() {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(8, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant8() {
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(9, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant9() {
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(10, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant10() {
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(11, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant11() {
        Linkage linkage = Linkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(12, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(12, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant12() {
        Linkage linkage = Linkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(13, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(13, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant13() {
        Linkage linkage = Linkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(14, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(14, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant14() {
        Linkage linkage = Linkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(15, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(15, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant15() {
        Linkage linkage = Linkage.cells.get(16);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(16, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(16, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant16() {
        Linkage linkage = Linkage.cells.get(17);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(17, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(17, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant17() {
        Linkage linkage = Linkage.cells.get(18);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(18, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(18, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant18() {
        Linkage linkage = Linkage.cells.get(19);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(19, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(19, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant19() {
        Linkage linkage = Linkage.cells.get(20);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(20, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(20, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant20() {
        Linkage linkage = Linkage.cells.get(21);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(21, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(21, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant21() {
        Linkage linkage = Linkage.cells.get(22);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(22, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(22, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant22() {
        Linkage linkage = Linkage.cells.get(23);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(23, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(23, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant23() {
        Linkage linkage = Linkage.cells.get(24);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(24, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(24, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant24() {
        Linkage linkage = Linkage.cells.get(25);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(25, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(25, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant25() {
        Linkage linkage = Linkage.cells.get(26);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(26, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(26, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant26() {
        Linkage linkage = Linkage.cells.get(27);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(27, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(27, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant27() {
        Linkage linkage = Linkage.cells.get(28);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(28, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(28, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant28() {
        Linkage linkage = Linkage.cells.get(29);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(29, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(29, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant29() {
        Linkage linkage = Linkage.cells.get(30);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(30, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(30, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant30() {
        Linkage linkage = Linkage.cells.get(31);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(31, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(31, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant31() {
        Linkage linkage = Linkage.cells.get(32);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(32, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(32, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant32() {
        Linkage linkage = Linkage.cells.get(33);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(33, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(33, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant33() {
        Linkage linkage = Linkage.cells.get(34);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(34, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(34, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant34() {
        Linkage linkage = Linkage.cells.get(35);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(35, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(35, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant35() {
        Linkage linkage = Linkage.cells.get(36);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(36, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(36, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant36() {
        Linkage linkage = Linkage.cells.get(37);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(37, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "hhE", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(37, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant37() {
        Linkage linkage = Linkage.cells.get(38);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(38, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(38, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant38() {
        Linkage linkage = Linkage.cells.get(39);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(39, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(39, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant39() {
        Linkage linkage = Linkage.cells.get(40);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(40, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(40, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant40() {
        Linkage linkage = Linkage.cells.get(41);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(41, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(41, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant41() {
        Linkage linkage = Linkage.cells.get(42);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(42, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(42, null, failure);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Last entry of names, cached in cell 43.
     */
    private static String constant42() {
        Linkage linkage = Linkage.cells.get(43);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(43, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(43, null, failure);
            }
        }
        return (String) linkage.get();
    }

    /**
     * First entry of otherNames, cached in cell 44; because otherNames is initialized after names,
     * this runs after constant42.
     */
    private static String constant43() {
        Linkage linkage = Linkage.cells.get(44);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(44, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(44, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant44() {
        Linkage linkage = Linkage.cells.get(45);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(45, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(45, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant45() {
        Linkage linkage = Linkage.cells.get(46);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(46, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(46, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant46() {
        Linkage linkage = Linkage.cells.get(47);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(47, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(47, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant47() {
        Linkage linkage = Linkage.cells.get(48);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(48, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(48, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant48() {
        Linkage linkage = Linkage.cells.get(49);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(49, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(49, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant49() {
        Linkage linkage = Linkage.cells.get(50);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(50, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(50, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant50() {
        Linkage linkage = Linkage.cells.get(51);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(51, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(51, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant51() {
        Linkage linkage = Linkage.cells.get(52);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(52, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(52, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant52() {
        Linkage linkage = Linkage.cells.get(53);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(53, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(53, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant53() {
        Linkage linkage = Linkage.cells.get(54);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(54, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(54, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant54() {
        Linkage linkage = Linkage.cells.get(55);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(55, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(55, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant55() {
        Linkage linkage = Linkage.cells.get(56);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(56, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(56, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant56() {
        Linkage linkage = Linkage.cells.get(57);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(57, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(57, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant57() {
        Linkage linkage = Linkage.cells.get(58);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(58, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(58, null, failure);
            }
        }
        return (String) linkage.get();
    }

    private static String constant58() {
        Linkage linkage = Linkage.cells.get(59);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(59, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(59, null, failure);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Uses cell 60, the last slot of the 61-cell array, so another accessor would also need
     * Linkage.cells to grow.
     */
    private static String constant59() {
        Linkage linkage = Linkage.cells.get(60);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(60, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError failure) {
                linkage = Linkage.keep(60, null, failure);
            }
        }
        return (String) linkage.get();
    }

    /**
     * Holds the outcome of one resolution, a value or the LinkageError raised while producing it;
     * once stored, an outcome is never replaced.
     */
    private static final class Linkage {
        /**
         * Slot 0 holds constant0, slot 1 the bootstrap handle, and slots 2 to 60 constant1 through
         * constant59; the atomic array makes concurrent first calls agree on a single outcome.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(61);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet installs only into an empty slot, and the method returns whatever the slot
         * holds afterwards; when two threads race, the loser's result is discarded and both get
         * the winner's Linkage.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * A stored error takes precedence over the value, and the same LinkageError instance is
         * thrown on every call.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Invokes a bootstrap expected to produce a CallSite and requires its target type to equal
         * the third argument; a non-CallSite result raises ClassCastException and a type mismatch
         * WrongMethodTypeException, both wrapped in BootstrapMethodError by the catch below.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object result = bootstrap.invokeWithArguments(arguments);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) result).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error failure) {
                throw failure;
            } catch (Throwable failure) {
                throw new BootstrapMethodError(failure);
            }
        }

        /**
         * Rejects any bootstrap with fewer than two parameters or without Lookup first, throwing a
         * bare BootstrapMethodError before anything is invoked.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                    || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // Passing the result through identity for the requested class converts it to that
                // type: a wrong reference type raises ClassCastException, which the catch below
                // wraps, and a primitive class such as int.class unboxes a matching wrapper.
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(
                    bootstrap.invokeWithArguments(arguments)
                );
            } catch (Error failure) {
                throw failure;
            } catch (Throwable failure) {
                throw new BootstrapMethodError(failure);
            }
        }

        /**
         * An existing LinkageError cause is returned as it is, so callers see the original error
         * object.
         */
        static LinkageError failure(ReflectiveOperationException failure) {
            if (failure.getCause() instanceof LinkageError) {
                return (LinkageError) failure.getCause();
            }
            // IncompatibleClassChangeError is the fallback, replaced by a more specific error for
            // three exception kinds; these kinds don't overlap, so at most one replacement
            // applies, and ClassNotFoundException, for example, keeps the fallback.
            LinkageError result = new IncompatibleClassChangeError(failure.getMessage());
            if (failure instanceof IllegalAccessException) {
                result = new IllegalAccessError(failure.getMessage());
            }
            if (failure instanceof NoSuchMethodException) {
                result = new NoSuchMethodError(failure.getMessage());
            }
            if (failure instanceof NoSuchFieldException) {
                result = new NoSuchFieldError(failure.getMessage());
            }
            // The new error's cause is the exception's own cause if it has one, otherwise the
            // exception itself.
            result.initCause(failure.getCause() == null ? failure : failure.getCause());
            return result;
        }

        /**
         * Throws any throwable, checked ones included, without declaring it: the cast to T is
         * erased at runtime, so no check applies. The RuntimeException return type lets a caller
         * write throw pass(x) and end the branch for the compiler; the method never returns
         * normally.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable failure) throws T {
            throw (T) failure;
        }
    }
}
