package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.ItemLike;

import standin.mc1211.TabEvents;

/** Adds the mod's items to one of the game's creative tabs, through the loader's tab event. */
final class CreativeTabAdditions {
    private CreativeTabAdditions() {}

    static Tab tab(ResourceKey<CreativeModeTab> tab) {
        return new Tab(tab);
    }

    /** One of the game's tabs. */
    static final class Tab {
        private final ResourceKey<CreativeModeTab> key;

        private Tab(ResourceKey<CreativeModeTab> key) {
            this.key = key;
        }

        /** Has {@code listener} add its items each time the tab's entries are built. */
        void addEntries(Consumer<Entries> listener) {
            TabEvents.onModifyEntries(key, output -> listener.accept(output::accept));
        }
    }

    /** The entries of a tab being built. */
    interface Entries {
        void add(ItemLike item);
    }
}
