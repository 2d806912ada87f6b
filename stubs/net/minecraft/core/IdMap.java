// Stand-in for Minecraft 1.21.1's IdMap (host): values numbered for the network and saves.
package net.minecraft.core;

public interface IdMap<T> {
}
