package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.item.CreativeModeTab;

/** Starts a creative tab of the mod's own. */
final class ll1I1 {
    private ll1I1() {}

    static CreativeModeTab.Builder do_() {
        return CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0);
    }
}
