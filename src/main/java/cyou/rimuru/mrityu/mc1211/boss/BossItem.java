/*
 * A game item with no behaviour of its own beyond the plain item built from its properties.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.world.item.Item;

/** The boss item. */
public class BossItem extends Item {
    public BossItem(Properties properties) {
        super(properties);
    }
}
