// Stand-in for Minecraft 1.21.1's Inventory (host): a player's slots and the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public int selected;
    private final ItemStack[] items = new ItemStack[36];

    public Inventory() {
        Arrays.fill(this.items, ItemStack.EMPTY);
    }

    public ItemStack getItem(int slot) {
        return this.items[slot];
    }

    /** Plain: the stand-in drops nothing into the world; the slots are emptied. */
    public void dropAll() {
        Arrays.fill(this.items, ItemStack.EMPTY);
    }
}
