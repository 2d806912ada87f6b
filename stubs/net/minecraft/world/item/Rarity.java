// Stand-in for Minecraft 1.21.1's Rarity (host): how rare an item is.
package net.minecraft.world.item;

public enum Rarity {
    EPIC
}
