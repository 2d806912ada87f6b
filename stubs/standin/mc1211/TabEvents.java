// Stand-in for the mod loader's creative tab event: what mods add to a tab, kept under the tab's key. Plain:
// there is no creative screen, so the entries are not asked for.
package standin.mc1211;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;

public final class TabEvents {
    private static final Map<ResourceKey<CreativeModeTab>, List<Consumer<CreativeModeTab.Output>>> MODIFY = new ConcurrentHashMap<>();

    private TabEvents() {
    }

    public static void onModifyEntries(ResourceKey<CreativeModeTab> tab, Consumer<CreativeModeTab.Output> listener) {
        MODIFY.computeIfAbsent(tab, key -> new CopyOnWriteArrayList<>()).add(listener);
    }
}
