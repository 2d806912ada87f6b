package cyou.rimuru.mrityu.mc1211.tamper;

/** The strict check of the boss's guard: it passes only when the mod's own code made the call. */
public final class II11 {
    public static final II11 do__8 = new II11();

    private II11() {
    }

    public boolean if__3() {
        Class<?> caller = II1l.caller();
        return caller != null && caller.getName().startsWith(II1l.MOD);
    }
}
