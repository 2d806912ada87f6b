// Stand-in for Minecraft 1.21.1's DataComponentType (host): the type of a value an item stack can carry.
package net.minecraft.core.component;

public interface DataComponentType<T> {
}
