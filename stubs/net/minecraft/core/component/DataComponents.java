// Stand-in for Minecraft 1.21.1's DataComponents (host): the game's item components.
package net.minecraft.core.component;

import net.minecraft.world.item.component.LodestoneTracker;

public final class DataComponents {
    public static final DataComponentType<LodestoneTracker> LODESTONE_TRACKER = new DataComponentType<>() {
    };

    private DataComponents() {
    }
}
