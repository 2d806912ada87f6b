// Stand-in for Minecraft 1.21.1's Abilities (host): a player's game-mode abilities, such as flying.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
    public boolean flying;
}
