package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Turns the boss on whoever hit it; a mob's hit is also noted for a mob encounter. */
final class AggroHelper {
    private AggroHelper() {
    }

    static void onHit(MrityuBoss boss, Entity attacker, DamageSource source, boolean capped) {
        if (attacker == null) {
            return;
        }
        boss.setTarget(attacker);
        if (attacker instanceof LivingEntity living && !(attacker instanceof Player)) {
            BossEncounters.recordHit(boss, living);
        }
    }
}
