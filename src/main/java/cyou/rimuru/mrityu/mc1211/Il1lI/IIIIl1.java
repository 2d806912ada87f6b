package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.level.block.Block;

/** The crimson plant of the site. */
public class IIIIl1 extends Block {
    public IIIIl1(Properties properties) {
        super(properties);
    }
}
