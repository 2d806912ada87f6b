// Stand-in for Minecraft 1.21.1's Biome (host): only the type a chunk section's biomes are held as.
package net.minecraft.world.level.biome;

public class Biome {
}
