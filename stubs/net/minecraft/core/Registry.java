// Stand-in for Minecraft 1.21.1's Registry (host): values registered under ids and looked up either way.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    <V extends T> V register(ResourceLocation id, V value);

    ResourceLocation getKey(T value);

    T get(ResourceLocation id);

    default Holder<T> wrapAsHolder(T value) {
        return Holder.direct(value);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        return registry.register(id, value);
    }
}
