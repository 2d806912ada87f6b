package cyou.rimuru.mrityu.mc1211.tamper;

import cyou.rimuru.mrityu.mc1211.boss.l11I;

import java.util.Iterator;

/**
 * Finds who called into a guarded member of the boss: the first class on the stack past the guard
 * (l11I and this package) and past the guarded class itself. Reflection frames are not shown, so a
 * reflective call names the class that made it.
 */
public final class CallerFinder {
    static final String MOD = "cyou.rimuru.mrityu.";
    private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

    private CallerFinder() {
    }

    /** The call came from the mod or the game, not from foreign code. */
    public static boolean isTrustedCaller() {
        return foreignCaller() == null;
    }

    /** The caller if it is foreign, neither the mod nor the game; otherwise null. */
    public static Class<?> foreignCaller() {
        Class<?> caller = caller();
        if (caller == null) {
            return null;
        }
        String name = caller.getName();
        return name.startsWith(MOD) || name.startsWith("net.minecraft.") || name.startsWith("com.mojang.") ? null : caller;
    }

    static Class<?> caller() {
        return WALKER.walk(frames -> {
            Iterator<Class<?>> classes = frames.<Class<?>>map(StackWalker.StackFrame::getDeclaringClass).iterator();
            Class<?> guarded = null;
            while (classes.hasNext()) {
                Class<?> next = classes.next();
                if (next == l11I.class || next.getPackageName().equals(CallerFinder.class.getPackageName())) {
                    continue;
                }
                if (guarded == null) {
                    guarded = next;
                } else if (!next.isAssignableFrom(guarded)) {
                    return next;
                }
            }
            return null;
        });
    }
}
