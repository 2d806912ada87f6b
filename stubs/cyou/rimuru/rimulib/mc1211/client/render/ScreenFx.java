// Replacement for the author's library (rimulib): one frame's screen effects, which the mod's effects
// raise; each is an amount from 0 (off) upward.
package cyou.rimuru.rimulib.mc1211.client.render;

public final class ScreenFx {
    public float desaturate;
    public float zoomBlur;
}
