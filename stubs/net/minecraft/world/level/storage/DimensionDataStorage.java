// Stand-in for Minecraft 1.21.1's DimensionDataStorage (host): a level's saved data by name. Plain: it
// "writes to disk" by keeping each saved tag in memory, and loads a name from its saved tag if there is one.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {
    };
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> disk;

    public DimensionDataStorage(Map<String, CompoundTag> disk) {
        this.disk = disk;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) this.cache.computeIfAbsent(name, key -> {
            CompoundTag saved = this.disk.get(key);
            return saved != null ? factory.deserializer().apply(saved.getCompound("data"), REGISTRIES) : factory.constructor().get();
        });
    }

    public void save() {
        this.cache.forEach((name, data) -> {
            if (data.isDirty()) {
                CompoundTag root = new CompoundTag();
                root.put("data", data.save(new CompoundTag(), REGISTRIES));
                root.putInt("DataVersion", 3955);
                this.disk.put(name, root);
                data.setDirty(false);
            }
        });
    }
}
