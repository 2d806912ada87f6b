// Replacement for the author's library (rimulib): copies of a chunk section's contents that can be changed
// without changing the section.
package cyou.rimuru.rimulib.mc1211.terrain;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.PalettedContainer;

public final class SectionCopy {
    private SectionCopy() {
    }

    public static PalettedContainer<BlockState> states(PalettedContainer<BlockState> states) {
        return states.copy();
    }
}
