// Stand-in for Minecraft 1.21.1's TagKey (host): a named tag; the stand-in's tags list their members.
package net.minecraft.tags;

import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private final ResourceLocation location;
    private final Set<ResourceKey<T>> members;

    private TagKey(ResourceLocation location, Set<ResourceKey<T>> members) {
        this.location = location;
        this.members = members;
    }

    /** Stand-in: a tag with its members, as the game's tag data would give them. */
    @SafeVarargs
    public static <T> TagKey<T> of(ResourceLocation location, ResourceKey<T>... members) {
        return new TagKey<>(location, Set.of(members));
    }

    public boolean contains(ResourceKey<T> key) {
        return this.members.contains(key);
    }
}
