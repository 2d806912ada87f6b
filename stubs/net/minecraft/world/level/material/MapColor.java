// Stand-in for Minecraft 1.21.1's MapColor (host): the colour of a block on a map; only the names here.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor SNOW = new MapColor();
    public static final MapColor METAL = new MapColor();
    public static final MapColor GOLD = new MapColor();
    public static final MapColor COLOR_BLACK = new MapColor();
    public static final MapColor CRIMSON_NYLIUM = new MapColor();
    public static final MapColor DEEPSLATE = new MapColor();

    private MapColor() {
    }
}
