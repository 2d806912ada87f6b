// Stand-in for Minecraft 1.21.1's StateDefinition (host): the properties of a block, and its first state,
// which takes each property's first possible value.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    /**
     * Only the first state exists in this stub; Minecraft's definition also builds every other
     * combination of property values.
     */
    private final S any;

    private StateDefinition(S any) {
        this.any = any;
    }

    public S any() {
        return this.any;
    }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(Property<?>... properties) {
            for (Property<?> property : properties) {
                this.values.put(property, property.getPossibleValues().iterator().next());
            }
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(factory.apply(this.owner, Map.copyOf(this.values)));
        }
    }
}
