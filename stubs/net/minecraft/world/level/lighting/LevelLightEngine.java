// Stand-in for Minecraft 1.21.1's LevelLightEngine (host). Plain: the stand-in's levels keep no light, so
// the updates it is told of change nothing.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;

public class LevelLightEngine {
    public void checkBlock(BlockPos pos) {
    }

    public void updateSectionStatus(SectionPos pos, boolean isEmpty) {
    }
}
