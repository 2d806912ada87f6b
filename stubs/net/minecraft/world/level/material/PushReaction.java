// Stand-in for Minecraft 1.21.1's PushReaction (host): how a block answers a piston.
package net.minecraft.world.level.material;

public enum PushReaction {
    BLOCK
}
