package cyou.rimuru.mrityu.mc1211.content;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** The mod's items that the boss drops; they are registered when the class loads (init). */
public final class ModItems {
    public static final Item BOSS_DROP = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("mrityu", "boss_drop"), new Item(new Item.Properties()));

    private ModItems() {
    }

    public static void init() {
    }
}
