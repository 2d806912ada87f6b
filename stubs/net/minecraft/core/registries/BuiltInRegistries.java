// Stand-in for Minecraft 1.21.1's BuiltInRegistries (host): the game's registries.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    /**
     * Starts empty; until air is registered, an unknown id gets null, not air.
     */
    public static final DefaultedRegistry<Item> ITEM = new DefaultedRegistry<>(ResourceLocation.withDefaultNamespace("air"));
    public static final Registry<Block> BLOCK = new MappedRegistry<>();
    public static final Registry<SoundEvent> SOUND_EVENT = new MappedRegistry<>();
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new MappedRegistry<>();

    private BuiltInRegistries() {
    }
}
