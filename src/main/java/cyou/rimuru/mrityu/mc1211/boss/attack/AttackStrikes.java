package cyou.rimuru.mrityu.mc1211.boss.attack;

import cyou.rimuru.mrityu.mc1211.boss.BossEvent;

import java.util.function.BiPredicate;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** What the attacks do on the server: each strikes the players in its area with magic damage. */
public final class AttackStrikes {
    private AttackStrikes() {
    }

    /** A marker: the players within the radius of the point take the damage. */
    public static void strikeNear(ServerLevel level, Vec3 point, double radius, int damage) {
        for (ServerPlayer player : level.players()) {
            if (player.position().distanceTo(point) <= radius) {
                strike(level, player, damage);
            }
        }
    }

    /**
     * A ring: the players standing between the fraction of the radius and the radius from the centre, in a
     * column (x, z) the test passes, take the damage.
     */
    public static void strikeRing(ServerLevel level, Vec3 center, double radius, double fraction, int damage,
            BiPredicate<Integer, Integer> columns) {
        for (ServerPlayer player : level.players()) {
            double distance = Math.hypot(player.getX() - center.x, player.getZ() - center.z);
            if (distance <= radius && distance >= radius * fraction
                    && columns.test(Mth.floor(player.getX()), Mth.floor(player.getZ()))) {
                strike(level, player, damage);
            }
        }
    }

    /** Waves: the players within the wave's radius of a centre, and within reach of the caster, take its damage. */
    public static void strikeWaves(ServerLevel level, TelegraphShape.Wave wave, BossEvent caster, Vec3[] centers, double reach) {
        for (ServerPlayer player : level.players()) {
            if (player.position().distanceTo(caster.getOrigin()) > reach) {
                continue;
            }
            for (Vec3 center : centers) {
                if (player.position().distanceTo(center) <= wave.radius()) {
                    strike(level, player, (float) wave.damage());
                    break;
                }
            }
        }
    }

    /** A blast: the players within the radius take the radius less their distance; each is handed on, if asked. */
    public static void blast(ServerLevel level, Vec3 center, double radius, Consumer<ServerPlayer> struck) {
        for (ServerPlayer player : level.players()) {
            double distance = player.position().distanceTo(center);
            if (distance <= radius) {
                strike(level, player, (float) (radius - distance));
                if (struck != null) {
                    struck.accept(player);
                }
            }
        }
    }

    private static void strike(ServerLevel level, ServerPlayer player, float damage) {
        if (player.isAlive() && !player.isSpectator()) {
            player.hurt(level.damageSources().magic(), damage);
        }
    }
}
