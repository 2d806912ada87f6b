// Stand-in for Minecraft 1.21.1's MappedRegistry (host): a registry that refuses an id or a value twice.
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();

    /**
     * Nothing freezes here, so registering works at any time, unlike the game, which throws once
     * frozen.
     */
    @Override
    public synchronized <V extends T> V register(ResourceLocation id, V value) {
        if (this.byId.containsKey(id) || this.keys.containsKey(value)) {
            throw new IllegalStateException("Adding duplicate key '" + id + "' to registry");
        }
        this.byId.put(id, value);
        this.keys.put(value, id);
        return value;
    }

    @Override
    public synchronized ResourceLocation getKey(T value) {
        return this.keys.get(value);
    }

    @Override
    public synchronized T get(ResourceLocation id) {
        return this.byId.get(id);
    }
}
