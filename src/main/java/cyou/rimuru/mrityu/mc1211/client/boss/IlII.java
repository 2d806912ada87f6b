package cyou.rimuru.mrityu.mc1211.client.boss;

/** The client's boss-fight HUD state. */
public final class IlII {
    /** Whether the fight HUD is up. */
    private static boolean shown;

    private IlII() {}

    public static boolean for_() {
        return shown;
    }
}
