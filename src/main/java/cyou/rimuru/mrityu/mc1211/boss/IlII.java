package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** The boss and the entities around it. */
final class IlII {
    private IlII() {
    }

    /** The squared distance from the boss to the entity. */
    static double do__2(MrityuBoss boss, Entity entity) {
        return boss.distanceToSqr(entity);
    }

    /** The player is in the boss's fight: in its level and within 400 blocks, the reach the fight code uses. */
    static boolean do__5(MrityuBoss boss, ServerPlayer player) {
        return player.level() == boss.level() && do__2(boss, player) <= 160000.0;
    }
}
