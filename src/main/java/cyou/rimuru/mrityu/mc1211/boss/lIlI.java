package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.world.item.Item;

/** The combat item. */
public class lIlI extends Item {
    public lIlI(Properties properties) {
        super(properties);
    }
}
