package cyou.rimuru.mrityu.mc1211.Il1lI;

/** The client's options for the effects. */
final class EffectOptions {
    /** Whether the light chain is weighted by the sky light at the player everywhere, not only near the site. */
    private static boolean skyLightWeighting;

    private EffectOptions() {}

    static boolean isSkyLightWeighting() {
        return skyLightWeighting;
    }
}
