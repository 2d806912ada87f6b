// Stand-in for Minecraft 1.21.1's Property (host): a named property of a block state and its possible values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public abstract Collection<T> getPossibleValues();

    @Override
    public String toString() {
        return this.name;
    }
}
