// Stand-in for Minecraft 1.21.1's GameEvent (host): the game events the mod emits.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;

public class GameEvent {
    public static final Holder<GameEvent> ENTITY_DAMAGE = Holder.direct(new GameEvent());
}
