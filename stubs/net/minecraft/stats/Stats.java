// Stand-in for Minecraft 1.21.1's Stats (host): the custom stats the mod awards.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public final class Stats {
    public static final ResourceLocation DAMAGE_TAKEN = ResourceLocation.withDefaultNamespace("damage_taken");

    private Stats() {
    }
}
