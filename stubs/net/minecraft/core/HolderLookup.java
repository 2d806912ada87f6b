// Stand-in for Minecraft 1.21.1's HolderLookup (host): only the Provider type that save methods receive.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
