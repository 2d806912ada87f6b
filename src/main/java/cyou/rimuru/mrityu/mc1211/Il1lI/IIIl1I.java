package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.item.Item;

/** The tracker item: a compass to the site, used at its altar to charge it. */
public class IIIl1I extends Item {
    public IIIl1I(Properties properties) {
        super(properties);
    }
}
