// Stand-in for Minecraft 1.21.1's ItemStack (host): a count of an item, held or stored.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR);
    private final Item item;
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public Item getItem() {
        return this.item;
    }

    public boolean isEmpty() {
        return this == EMPTY || this.item == Items.AIR || this.count <= 0;
    }

    public void shrink(int amount) {
        this.count -= amount;
    }

    /** The item's name: its translation key, which reads as the key here. */
    public Component getHoverName() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this.item);
        return Component.translatable("item." + id.getNamespace() + "." + id.getPath());
    }
}
