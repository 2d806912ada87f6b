package cyou.rimuru.mrityu.mc1211.Il1lI;

/** The client's view of the summoning site. */
public final class Il1Il {
    /** Whether the site's state has reached this client. */
    private static boolean synced;

    private Il1Il() {}

    public static boolean do__5() {
        return synced;
    }
}
