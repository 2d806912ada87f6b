package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.ArrayList;
import java.util.List;

/**
 * A cloud of instanced quads drawn over the world: its instance data (12 floats per instance), placement,
 * look and the GL texture the data is uploaded to. Effects hand in the clouds to draw each frame.
 */
final class InstancedCloud {
    private static final List<InstancedCloud> visible = new ArrayList<>();

    /** Instance count and instance data. */
    int instanceCount;
    float[] instanceData = new float[0];
    /** Whether the data changed since the last upload; the texture and the rows it holds. */
    boolean dirty;
    int texture;
    int textureRows;
    /** World position, offset, size, pixel size. */
    double x, y, z;
    float offsetX, offsetY, offsetZ;
    float size;
    float pixelSizeX, pixelSizeY;
    /** Colour, brightness, alpha and the shader flag. */
    float red, green, blue;
    float brightness;
    float alpha;
    boolean shaderFlag;

    /** Drops the clouds of the frame. */
    static void clearFrame() {
        visible.clear();
    }

    static boolean anyVisible() {
        return !visible.isEmpty();
    }

    static List<InstancedCloud> visibleClouds() {
        return visible;
    }

    /** How opaque the clouds' layer is: the alpha of its most opaque cloud. */
    static float layerAlpha() {
        float alpha = 0.0F;
        for (InstancedCloud cloud : visible) {
            alpha = Math.max(alpha, cloud.alpha);
        }
        return alpha;
    }
}
