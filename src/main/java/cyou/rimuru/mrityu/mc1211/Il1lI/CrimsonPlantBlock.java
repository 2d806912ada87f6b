package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.level.block.Block;

/** The crimson plant of the site. */
public class CrimsonPlantBlock extends Block {
    public CrimsonPlantBlock(Properties properties) {
        super(properties);
    }
}
