// Stand-in for Minecraft 1.21.1's SynchedEntityData (host): an entity's synced values, by id. The item
// array and an item's value are public here as the mod's access widener makes them.
package net.minecraft.network.syncher;

import java.util.Arrays;

public class SynchedEntityData {
    public DataItem<?>[] itemsById = new DataItem<?>[0];

    public <T> void define(EntityDataAccessor<T> accessor, T value) {
        if (accessor.id >= this.itemsById.length) {
            this.itemsById = Arrays.copyOf(this.itemsById, accessor.id + 1);
        }
        this.itemsById[accessor.id] = new DataItem<>(value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        return (T) this.itemsById[accessor.id].value;
    }

    @SuppressWarnings("unchecked")
    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        ((DataItem<T>) this.itemsById[accessor.id]).value = value;
    }

    public static class DataItem<T> {
        public T value;

        DataItem(T value) {
            this.value = value;
        }
    }
}
