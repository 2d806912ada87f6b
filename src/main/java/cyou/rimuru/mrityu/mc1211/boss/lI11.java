package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.world.item.Item;

/** The boss item. */
public class lI11 extends Item {
    public lI11(Properties properties) {
        super(properties);
    }
}
