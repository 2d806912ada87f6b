// Stand-in for Minecraft 1.21.1's DamageSources (host): the level's makers of common damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource playerAttack(Player player) {
        return new DamageSource(DamageTypes.PLAYER_ATTACK, player, player);
    }

    public DamageSource magic() {
        return new DamageSource(DamageTypes.MAGIC, null, null);
    }
}
