package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.item.CreativeModeTab;

/** Starts a creative tab of the mod's own. */
final class ModTabBuilder {
    private ModTabBuilder() {}

    static CreativeModeTab.Builder builder() {
        return CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0);
    }
}
