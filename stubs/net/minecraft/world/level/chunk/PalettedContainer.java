// Stand-in for Minecraft 1.21.1's PalettedContainer (host): the 16x16x16 values of a chunk section. Plain:
// one array entry per position; its codec saves a palette of the values and an index per position.
package net.minecraft.world.level.chunk;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import net.minecraft.core.IdMap;

public class PalettedContainer<T> implements PalettedContainerRO<T> {
    private final Object[] values;

    public PalettedContainer(IdMap<T> registry, T initialValue, Strategy strategy) {
        // A plain array of 4096 values; the registry and strategy are ignored, where Minecraft
        // keeps a palette and packed indexes.
        this.values = new Object[4096];
        Arrays.fill(this.values, initialValue);
    }

    private PalettedContainer(Object[] values) {
        this.values = values;
    }

    private static int index(int x, int y, int z) {
        return (y << 8 | z << 4 | x);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get(int x, int y, int z) {
        return (T) this.values[index(x, y, z)];
    }

    public void set(int x, int y, int z, T value) {
        this.values[index(x, y, z)] = value;
    }

    public PalettedContainer<T> copy() {
        return new PalettedContainer<>(this.values.clone());
    }

    @SuppressWarnings("unchecked")
    public static <T> Codec<PalettedContainer<T>> codecRW(IdMap<T> registry, Codec<T> codec, Strategy strategy, T defaultValue) {
        return Codec.of(container -> {
            List<Object> palette = new ArrayList<>();
            List<Object> seen = new ArrayList<>();
            List<Object> data = new ArrayList<>();
            for (Object value : container.values) {
                int at = seen.indexOf(value);
                if (at < 0) {
                    at = seen.size();
                    seen.add(value);
                    palette.add(codec.encode((T) value));
                }
                // One index per position, always 4096; Minecraft packs indexes into longs and
                // omits them for a single-entry palette.
                data.add(at);
            }
            return Map.of("palette", palette, "data", data);
        }, saved -> {
            Map<String, Object> fields = (Map<String, Object>) saved;
            List<Object> palette = (List<Object>) fields.get("palette");
            List<Object> data = (List<Object>) fields.get("data");
            Object[] values = new Object[4096];
            for (int i = 0; i < values.length; i++) {
                values[i] = codec.decode(palette.get(((Number) data.get(i)).intValue()));
            }
            return new PalettedContainer<>(values);
        });
    }

    public static final class Strategy {
        public static final Strategy SECTION_STATES = new Strategy();

        private Strategy() {
        }
    }
}
