// Replacement for the author's library (rimulib): one frame's screen effects, which the mod's effects
// raise; each is an amount from 0 (off) upward.
package cyou.rimuru.rimulib.mc1211.client.render;

public final class ScreenFx {
    public float desaturate;
    public float zoomBlur;
    public float shake;
    public float bloom;
    /** The strongest flash and vignette asked for, with their colours (0xRRGGBB). */
    public float flash;
    public int flashColor;
    public float vignette;
    public int vignetteColor;

    public void addFlash(int rgb, float strength) {
        if (strength > this.flash) {
            this.flash = strength;
            this.flashColor = rgb;
        }
    }

    public void addVignette(int rgb, float strength) {
        if (strength > this.vignette) {
            this.vignette = strength;
            this.vignetteColor = rgb;
        }
    }
}
