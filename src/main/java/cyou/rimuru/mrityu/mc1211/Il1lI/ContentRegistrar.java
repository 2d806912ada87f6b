/*
 * Builds blocks and items by applying a factory to their properties, then registers each in its
 * built-in registry under the key's location; it also gives a spawn rule that refuses every mob.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Makes and registers the mod's blocks and items under their keys. */
final class ContentRegistrar {
    private ContentRegistrar() {}

    static Block registerBlock(ResourceKey<Block> key, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
        // The factory runs before registration, so the object registered is the one it built from
        // these properties.
        return RegistryHelper.register(BuiltInRegistries.BLOCK, key.location(), factory.apply(properties));
    }

    static Item registerItem(ResourceKey<Item> key, Function<Item.Properties, Item> factory, Item.Properties properties) {
        return RegistryHelper.register(BuiltInRegistries.ITEM, key.location(), factory.apply(properties));
    }

    /** The spawn rule of the mod's blocks: no mob spawns on them. */
    static boolean noMobSpawns(BlockState state, BlockGetter level, BlockPos pos, EntityType<?> type) {
        // Ignores all its arguments, so a block using this rule refuses every entity type at every
        // position.
        return false;
    }
}
