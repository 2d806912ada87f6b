package cyou.rimuru.mrityu.mc1211.boss;

import cyou.rimuru.mrityu.mc1211.tamper.PoolManagerHolder;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** The boss and the entities around it. */
public final class BossRange {
    private BossRange() {
    }

    /** Damage between two players of the same fight is not dealt. */
    static boolean isFriendlyFire(Entity entity, DamageSource source) {
        UUID fight = PoolManagerHolder.INSTANCE.linkedBoss(entity.getUUID());
        return fight != null && source.getEntity() instanceof ServerPlayer attacker && attacker != entity
            && fight.equals(PoolManagerHolder.INSTANCE.linkedBoss(attacker.getUUID()));
    }

    /** The player is in the boss's fight: in its level and within 400 blocks of it. */
    static boolean isInFight(MrityuBoss boss, ServerPlayer player) {
        return player.level() == boss.level() && distanceSqr(boss, player) <= 160000.0;
    }

    /** A player who comes back in the air lands unhurt. */
    static void cancelFall(ServerPlayer player) {
        player.fallDistance = 0.0F;
    }

    /** The squared distance from the boss to the entity. */
    public static double distanceSqr(MrityuBoss boss, Entity entity) {
        return boss.distanceToSqr(entity);
    }

    /** The point is within a fight's reach (400 blocks) of the anchor. */
    public static boolean withinReach(Vec3 pos, Vec3 anchor) {
        return pos.distanceToSqr(anchor) <= 400.0 * 400.0;
    }

    /** Whether the player is in the boss's fight: alive, in its level, within 400 blocks. */
    public static boolean isInFight(MrityuBoss boss, Player player) {
        return player.isAlive() && player.level() == boss.level() && distanceSqr(boss, player) <= 400.0 * 400.0;
    }
}
