// Replacement for the author's library (rimulib): what a post pass's callback sets its shader uniforms on.
package cyou.rimuru.rimulib.mc1211.client.render;

public interface Uniforms {
    void f1(String name, float value);

    void f4(String name, float x, float y, float z, float w);

    /** An array of vec4s, four floats each. */
    void vec4s(String name, float[] values);

    /** A texture of the resource packs, by its path. */
    void texture(String name, String path);

    /** A GL texture by its id. */
    void glTexture(String name, int glTexture);
}
