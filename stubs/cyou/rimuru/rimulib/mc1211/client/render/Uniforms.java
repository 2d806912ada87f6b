// Replacement for the author's library (rimulib): what a post pass's callback sets its shader uniforms on.
package cyou.rimuru.rimulib.mc1211.client.render;

public final class Uniforms {
}
