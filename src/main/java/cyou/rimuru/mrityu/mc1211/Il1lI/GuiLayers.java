package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** The mod's GUI render layers: the snippets they are built from, and the layers known by location. */
public final class GuiLayers {
    /** GUI quads: positions with a texture and a colour, blended translucent. */
    public static final GuiLayer GUI_QUADS = GuiLayer.builder()
            .withBlend(GuiBlendMode.TRANSLUCENT)
            .withFormat(DefaultVertexFormat.POSITION_TEX_COLOR, VertexFormat.Mode.QUADS)
            .build();
    /** Drawn over the GUI without writing depth. */
    public static final GuiLayer NO_DEPTH_WRITE = GuiLayer.builder().withDepthWrite(false).build();

    private static final Map<ResourceLocation, GuiLayer> LAYERS = new LinkedHashMap<>();

    private GuiLayers() {}

    /** Registers a layer under its location; a second layer at a location replaces the first. */
    public static GuiLayer register(GuiLayer layer) {
        LAYERS.put(layer.location, layer);
        return layer;
    }
}
