// Stand-in for Minecraft 1.21.1's Inventory (host): a player's inventory. Plain: it holds nothing.
package net.minecraft.world.entity.player;

public class Inventory {
    public void dropAll() {
    }
}
