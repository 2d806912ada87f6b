// Replacement for the author's library (rimulib): the camera of the cutscenes. While a cutscene holds the
// camera it sets the field of view; otherwise the player's setting stands.
package cyou.rimuru.rimulib.mc1211.client.cinematic;

public final class CutsceneDirector {
    /** The field of view a running cutscene sets (NaN: none runs). */
    private static float cutsceneFov = Float.NaN;

    private CutsceneDirector() {
    }

    /** The field of view this frame is drawn with, in degrees. */
    public static float fov(float optionFov) {
        return Float.isNaN(cutsceneFov) ? optionFov : cutsceneFov;
    }
}
