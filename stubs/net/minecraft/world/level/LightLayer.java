// Stand-in for Minecraft 1.21.1's LightLayer (host): the two kinds of light.
package net.minecraft.world.level;

public enum LightLayer {
    SKY,
    BLOCK
}
