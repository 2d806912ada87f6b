// Stand-in for Minecraft 1.21.1's PoiTypes (host): the blocks villagers and others find. Plain: the stand-in
// has no points of interest.
package net.minecraft.world.entity.ai.village.poi;

import net.minecraft.world.level.block.state.BlockState;

public final class PoiTypes {
    private PoiTypes() {
    }

    public static boolean hasPoi(BlockState state) {
        return false;
    }
}
