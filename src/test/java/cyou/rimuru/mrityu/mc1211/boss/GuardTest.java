package cyou.rimuru.mrityu.mc1211.boss;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.mrityu.mc1211.tamper.II11;
import cyou.rimuru.mrityu.mc1211.tamper.II1l;
import org.junit.jupiter.api.Test;

class GuardTest {
    @Test
    void theGuardNamesACallerFromOutsideTheModAndPassesTheModsOwn() {
        // Called straight from a test method, the guarded class is the test and its caller is the test runner.
        assertNotNull(II1l.do__4());
        assertFalse(II11.do__8.if__3());
        assertNull(Guarded.foreignCaller());
        assertTrue(Guarded.strictCheck());
    }

    private static final class Guarded {
        static Class<?> foreignCaller() {
            return II1l.do__4();
        }

        static boolean strictCheck() {
            return II11.do__8.if__3();
        }
    }
}
