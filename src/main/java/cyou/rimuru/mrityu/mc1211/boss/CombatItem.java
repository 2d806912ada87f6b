/*
 * A plain item whose behaviour comes only from the given properties.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.world.item.Item;

/** The combat item. */
public class CombatItem extends Item {
    public CombatItem(Properties properties) {
        super(properties);
    }
}
