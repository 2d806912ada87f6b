// Stand-in for Minecraft 1.21.1's BlockState (host): a block with a value for each of its properties.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import com.mojang.serialization.Codec;
import java.util.List;
import java.util.TreeMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public Block getBlock() {
        return this.owner;
    }

    /** Stand-in: air has no shape, any other block fills its cube. */
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return new VoxelShape(this.owner == Blocks.AIR);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = this.values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this.owner);
        }
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!this.values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this.owner);
        }
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(this.values);
        changed.put(property, value);
        // Each call builds a new instance here, where Minecraft hands back the one shared state
        // for that combination of values.
        return new BlockState(this.owner, Map.copyOf(changed));
    }

    @Override
    public boolean equals(Object other) {
        // States compare by block and values in this stub; Minecraft keeps one shared instance per
        // combination and compares states by identity.
        return other instanceof BlockState state && state.owner == this.owner && state.values.equals(this.values);
    }

    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(this.owner) + this.values.hashCode();
    }

    /** Saved as the block's id and its properties' values by name. */
    public static final Codec<BlockState> CODEC = Codec.of(state -> {
        Map<String, Object> properties = new TreeMap<>();
        state.values.forEach((property, value) -> properties.put(property.getName(), String.valueOf(value)));
        return Map.of("Name", BuiltInRegistries.BLOCK.getKey(state.owner).toString(), "Properties", properties);
    }, saved -> {
        Map<?, ?> fields = (Map<?, ?>) saved;
        BlockState state = BuiltInRegistries.BLOCK.get(ResourceLocation.parse((String) fields.get("Name"))).defaultBlockState();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) fields.get("Properties")).entrySet()) {
            for (Property<?> property : state.values.keySet()) {
                if (property.getName().equals(entry.getKey())) {
                    state = state.withParsed(property, (String) entry.getValue());
                }
            }
        }
        return state;
    });

    private <T extends Comparable<T>> BlockState withParsed(Property<T> property, String value) {
        return this.setValue(property, property.getValue(value).orElseThrow());
    }

    public boolean is(Block block) {
        return this.owner == block;
    }

    public boolean isAir() {
        // Only Blocks.AIR counts as air here, while in Minecraft cave air and void air are air
        // too.
        return this.owner == Blocks.AIR;
    }

    /** Stand-in: no block of the stand-in has a block entity. */
    public boolean hasBlockEntity() {
        return false;
    }

    /** The state with the property's next value, after the last the first. */
    public <T extends Comparable<T>> BlockState cycle(Property<T> property) {
        List<T> values = List.copyOf(property.getPossibleValues());
        return this.setValue(property, values.get((values.indexOf(this.getValue(property)) + 1) % values.size()));
    }
}
