// Stand-in for Minecraft 1.21.1's DefaultedRegistry (host): registered values by id; an unknown value gets
// the default id.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class DefaultedRegistry<T> implements Registry<T> {
    private final ResourceLocation defaultKey;
    private final Map<T, ResourceLocation> keys = new HashMap<>();

    public DefaultedRegistry(ResourceLocation defaultKey) {
        this.defaultKey = defaultKey;
    }

    /**
     * Repeats of an id or a value are accepted here, unlike the game's registry, which throws on a
     * duplicate.
     */
    public <V extends T> V register(ResourceLocation id, V value) {
        this.keys.put(value, id);
        return value;
    }

    public ResourceLocation getKey(T value) {
        return this.keys.getOrDefault(value, this.defaultKey);
    }

    @Override
    public T get(ResourceLocation id) {
        for (Map.Entry<T, ResourceLocation> entry : this.keys.entrySet()) {
            if (entry.getValue().equals(id)) {
                return entry.getKey();
            }
        }
        return id.equals(this.defaultKey) ? null : this.get(this.defaultKey);
    }
}
