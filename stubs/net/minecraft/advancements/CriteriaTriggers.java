// Stand-in for Minecraft 1.21.1's CriteriaTriggers (host): the advancement triggers the mod fires.
package net.minecraft.advancements;

import net.minecraft.advancements.critereon.EntityHurtPlayerTrigger;
import net.minecraft.advancements.critereon.PlayerHurtEntityTrigger;

public final class CriteriaTriggers {
    public static final EntityHurtPlayerTrigger ENTITY_HURT_PLAYER = new EntityHurtPlayerTrigger();
    public static final PlayerHurtEntityTrigger PLAYER_HURT_ENTITY = new PlayerHurtEntityTrigger();

    private CriteriaTriggers() {
    }
}
