package cyou.rimuru.mrityu.mc1211.Il1lI;

/** The client's options for the effects. */
final class Ill1I {
    /** Whether the light chain is weighted by the sky light at the player everywhere, not only near the site. */
    private static boolean skyLightWeighting;

    private Ill1I() {}

    static boolean do__4() {
        return skyLightWeighting;
    }
}
