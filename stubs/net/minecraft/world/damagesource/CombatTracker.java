// Stand-in for Minecraft 1.21.1's CombatTracker (host): what hurt an entity. Plain: the entries are not
// kept, and every death reads as the generic one.
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;

public class CombatTracker {
    public void recordDamage(DamageSource source, float amount) {
    }

    public Component getDeathMessage() {
        return Component.translatable("death.attack.generic");
    }
}
