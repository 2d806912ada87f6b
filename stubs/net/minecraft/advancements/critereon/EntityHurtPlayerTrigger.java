// Stand-in for Minecraft 1.21.1's EntityHurtPlayerTrigger (host). Plain: advancements are not kept.
package net.minecraft.advancements.critereon;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

public class EntityHurtPlayerTrigger {
    public void trigger(ServerPlayer player, DamageSource source, float dealt, float taken, boolean blocked) {
    }
}
