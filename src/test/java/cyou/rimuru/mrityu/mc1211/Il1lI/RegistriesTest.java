package cyou.rimuru.mrityu.mc1211.Il1lI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class RegistriesTest {
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("test", path);
    }

    @Test
    void aSoundEventIsFoundByTheIdItIsRegisteredUnder() {
        SoundEvent sound = RegistryHelper.register(BuiltInRegistries.SOUND_EVENT, id("charge"), SoundEvent.createVariableRangeEvent(id("charge")));
        assertSame(sound, BuiltInRegistries.SOUND_EVENT.get(id("charge")));
        assertEquals(id("charge"), BuiltInRegistries.SOUND_EVENT.getKey(sound));
    }

    @Test
    void aLampAndItsItemAreRegisteredTheLampPlacedUnlitAndItemsReachTheGamesTabs() {
        Block lamp = lI1ll.do_(ResourceKey.create(Registries.BLOCK, id("lamp")), IIII1l::new, BlockBehaviour.Properties.of());
        Item item = lI1ll.do__2(ResourceKey.create(Registries.ITEM, id("lamp")), settings -> new BlockItem(lamp, settings), new Item.Properties());
        assertSame(lamp, BuiltInRegistries.BLOCK.get(id("lamp")));
        assertSame(item, BuiltInRegistries.ITEM.get(id("lamp")));
        BlockState placed = lamp.defaultBlockState();
        assertFalse(placed.getValue(IIII1l.do_));
        assertTrue(placed.setValue(IIII1l.do_, true).getValue(IIII1l.do_));

        ll11I.do_(CreativeModeTabs.COMBAT).do_(entries -> entries.do_(item));
        assertTrue(contents(CreativeModeTabs.COMBAT).contains(item));
        assertFalse(contents(CreativeModeTabs.SPAWN_EGGS).contains(item));
    }

    private static List<Item> contents(ResourceKey<CreativeModeTab> tab) {
        return BuiltInRegistries.CREATIVE_MODE_TAB.get(tab.location())
            .buildContents(new CreativeModeTab.ItemDisplayParameters(false)).stream().map(ItemStack::getItem).toList();
    }
}
