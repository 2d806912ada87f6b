package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.level.block.Block;

/** The gold grate of the site. */
public class IIIlII extends Block {
    public IIIlII(Properties properties) {
        super(properties);
    }
}
