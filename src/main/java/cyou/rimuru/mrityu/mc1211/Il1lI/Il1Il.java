package cyou.rimuru.mrityu.mc1211.Il1lI;

/**
 * The client's copy of the summoning site's state, as the server syncs it to players near the site
 * (FourIntPacket: site, column mask, charge, state; state 0 idle, 1 charging, 2 boss sequence, 3 boss engaged).
 */
public final class Il1Il {
    private static boolean synced;
    private static int state;

    private Il1Il() {}

    public static void receive(FourIntPacket packet) {
        synced = true;
        state = packet.fourth();
    }

    /** The site's state code. */
    static int int_() {
        return state;
    }

    /** Whether the site's state has reached this client. */
    public static boolean do__5() {
        return synced;
    }
}
