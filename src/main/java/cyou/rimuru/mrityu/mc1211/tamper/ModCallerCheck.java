package cyou.rimuru.mrityu.mc1211.tamper;

/** The strict check of the boss's guard: it passes only when the mod's own code made the call. */
public final class ModCallerCheck {
    public static final ModCallerCheck INSTANCE = new ModCallerCheck();

    private ModCallerCheck() {
    }

    public boolean calledByMod() {
        Class<?> caller = CallerFinder.caller();
        return caller != null && caller.getName().startsWith(CallerFinder.MOD);
    }
}
