// Stand-in for Minecraft 1.21.1's InteractionResult (host): what a use of an item or block came to.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL
}
