// Stand-in for Minecraft 1.21.1's SoundType (host): the sounds of a block; only the names here.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType WOOL = new SoundType();
    public static final SoundType STONE = new SoundType();
    public static final SoundType METAL = new SoundType();
    public static final SoundType GLASS = new SoundType();
    public static final SoundType LANTERN = new SoundType();
    public static final SoundType CHAIN = new SoundType();
    public static final SoundType DEEPSLATE = new SoundType();
    public static final SoundType DEEPSLATE_BRICKS = new SoundType();
    public static final SoundType DEEPSLATE_TILES = new SoundType();
    public static final SoundType POLISHED_DEEPSLATE = new SoundType();

    private SoundType() {
    }
}
