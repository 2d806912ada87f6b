package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.world.entity.Entity;

/** The boss and the entities around it. */
final class IlII {
    private IlII() {
    }

    /** The squared distance from the boss to the entity. */
    static double do__2(MrityuBoss boss, Entity entity) {
        return boss.distanceToSqr(entity);
    }
}
