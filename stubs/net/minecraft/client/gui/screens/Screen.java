// Stand-in for Minecraft 1.21.1's Screen (host): a menu open over the game.
package net.minecraft.client.gui.screens;

public abstract class Screen {
}
