// Stand-in for Minecraft 1.21.1's RegistryAccess (host): the registries a save reads and writes with.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {
    };
}
