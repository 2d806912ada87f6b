// Stand-in for Minecraft 1.21.1's Fluid (host): a kind of fluid.
package net.minecraft.world.level.material;

public class Fluid {
}
