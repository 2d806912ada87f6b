package cyou.rimuru.mrityu.mc1211.Il1lI;

/**
 * The client's mirror of the site state the server sends (FourIntPacket): the site's y or -1, the lamp
 * mask, the charge (0-64) and the mode (0 idle, 1 charging, 2 boss sequence, 3 boss engaged).
 */
public final class ClientSiteState {
    private static int siteY = -1;
    private static int charge;
    private static int mode;
    private static boolean falling;

    private ClientSiteState() {
    }

    public static void update(FourIntPacket state) {
        int next = state.charge();
        falling = state.mode() == mode && (next < charge || falling && next == charge);
        siteY = state.siteY();
        charge = next;
        mode = state.mode();
    }

    /** Whether a site is near the player. */
    public static boolean hasSite() {
        return siteY != -1;
    }

    public static int getMode() {
        return mode;
    }

    public static int getCharge() {
        return charge;
    }

    public static int getSiteY() {
        return siteY;
    }

    /** Whether the charge is falling: nobody is charging the altar. */
    public static boolean isChargeFalling() {
        return falling;
    }
}
