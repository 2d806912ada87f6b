package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** The mod's GUI render layers: the snippets they are built from, and the layers known by location. */
public final class lI11I {
    /** GUI quads: positions with a texture and a colour, blended translucent. */
    public static final lI1l1 do_ = lI1l1.do__3()
            .do__2(I1111.do_)
            .do__4(DefaultVertexFormat.POSITION_TEX_COLOR, VertexFormat.Mode.QUADS)
            .do__8();
    /** Drawn over the GUI without writing depth. */
    public static final lI1l1 for_ = lI1l1.do__3().do__3(false).do__8();

    private static final Map<ResourceLocation, lI1l1> LAYERS = new LinkedHashMap<>();

    private lI11I() {}

    /** Registers a layer under its location; a second layer at a location replaces the first. */
    public static lI1l1 do_(lI1l1 layer) {
        LAYERS.put(layer.location, layer);
        return layer;
    }
}
