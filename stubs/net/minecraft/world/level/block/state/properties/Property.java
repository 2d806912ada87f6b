// Stand-in for Minecraft 1.21.1's Property (host): a named property of a block state and its possible values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public abstract Collection<T> getPossibleValues();

    /** The value named by the text, if it is one of the property's. */
    public abstract Optional<T> getValue(String name);

    @Override
    public String toString() {
        return this.name;
    }
}
