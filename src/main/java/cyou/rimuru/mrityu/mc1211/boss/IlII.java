package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** The boss and the entities around it. */
public final class IlII {
    private IlII() {
    }

    /** The squared distance from the boss to the entity. */
    public static double do__2(MrityuBoss boss, Entity entity) {
        return boss.distanceToSqr(entity);
    }

    /** Whether the player is in the boss's fight: alive, in its level, within 400 blocks. */
    public static boolean do__5(MrityuBoss boss, Player player) {
        return player.isAlive() && player.level() == boss.level() && do__2(boss, player) <= 400.0 * 400.0;
    }
}
