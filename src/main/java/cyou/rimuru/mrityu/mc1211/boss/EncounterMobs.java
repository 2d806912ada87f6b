package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** The entities that can take part in an encounter with the boss: mobs. */
final class EncounterMobs {
    private EncounterMobs() {
    }

    static boolean canJoin(LivingEntity entity) {
        return entity instanceof Mob;
    }
}
