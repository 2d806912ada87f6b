/*
 * Checks caller detection. Called directly from a test method, CallerFinder reports a caller
 * outside the mod and the strict check fails. Routed through the nested class in the mod's own
 * package, no foreign caller is found and the strict check passes.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.mrityu.mc1211.tamper.ModCallerCheck;
import cyou.rimuru.mrityu.mc1211.tamper.CallerFinder;
import org.junit.jupiter.api.Test;

class GuardTest {
    @Test
    void theGuardNamesACallerFromOutsideTheModAndPassesTheModsOwn() {
        // Called straight from a test method, the guarded class is the test and its caller is the test runner.
        assertNotNull(CallerFinder.foreignCaller());
        assertFalse(ModCallerCheck.INSTANCE.calledByMod());
        // Through Guarded, the caller that is checked is inside the mod's package, so both results
        // flip.
        assertNull(Guarded.foreignCaller());
        assertTrue(Guarded.strictCheck());
    }

    /**
     * Wraps both checks in a class inside the mod's package so that the code under test sees a
     * mod-side caller.
     */
    private static final class Guarded {
        static Class<?> foreignCaller() {
            return CallerFinder.foreignCaller();
        }

        static boolean strictCheck() {
            return ModCallerCheck.INSTANCE.calledByMod();
        }
    }
}
