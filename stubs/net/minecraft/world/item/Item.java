// Stand-in for Minecraft 1.21.1's Item (host): a kind of item.
package net.minecraft.world.item;

public class Item {
}
