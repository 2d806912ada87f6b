// Stand-in for Minecraft 1.21.1's ItemCooldowns (host): items a player must wait to use again. Plain: none
// are ever put on cooldown.
package net.minecraft.world.item;

public class ItemCooldowns {
    public float getCooldownPercent(Item item, float partialTick) {
        return 0.0F;
    }
}
