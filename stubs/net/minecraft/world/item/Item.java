// Stand-in for Minecraft 1.21.1's Item (host): a kind of item.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    public Item() {
    }

    public Item(Item.Properties properties) {
    }

    @Override
    public Item asItem() {
        return this;
    }

    /** A use of the item on a block; the game's items do nothing. */
    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** Each tick the item is held in use, with the ticks left. */
    public void onUseTick(Level level, LivingEntity user, ItemStack stack, int remaining) {
    }

    public int getUseDuration(ItemStack stack, LivingEntity user) {
        return 0;
    }

    // What an item is made with; taken and not kept: the stand-in has no inventory rules.
    public static class Properties {
        public Properties stacksTo(int maxStackSize) {
            return this;
        }

        public Properties rarity(Rarity rarity) {
            return this;
        }

        public Properties jukeboxPlayable(ResourceKey<JukeboxSong> song) {
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            return this;
        }
    }
}
