// Stand-in for Minecraft 1.21.1's LevelRenderer (host): the world's renderer. Plain: the stand-in draws no sections,
// so each section counts as compiled and all sections as rendered.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;

public class LevelRenderer {
    public boolean hasRenderedAllSections() {
        return true;
    }

    public boolean isSectionCompiled(BlockPos pos) {
        return true;
    }
}
