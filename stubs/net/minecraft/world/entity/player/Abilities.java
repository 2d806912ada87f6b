// Stand-in for Minecraft 1.21.1's Abilities (host): what a player may do, such as fly.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean flying;
}
