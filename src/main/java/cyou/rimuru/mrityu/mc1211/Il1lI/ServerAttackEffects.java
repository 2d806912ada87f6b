/*
 * Hurts players standing on attack points: a Pillars keeps the points and a damage amount, and
 * each strike hurts, once, every living, non-spectator player of the level whose ground distance
 * to a point is at most one block.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Effects the attacks raise on the server. */
public final class ServerAttackEffects {
    private ServerAttackEffects() {
    }

    /** Pillars rising at the points: a player standing within a block of one takes the damage. */
    public static final class Pillars {
        private final List<cyou.rimuru.mrityu.mc1211.Il1lI.PillarPattern.Point> points;
        private final int damage;

        public Pillars(List<cyou.rimuru.mrityu.mc1211.Il1lI.PillarPattern.Point> points, int damage) {
            this.points = points;
            this.damage = damage;
        }

        public void strike(ServerLevel level) {
            for (ServerPlayer player : level.players()) {
                for (cyou.rimuru.mrityu.mc1211.Il1lI.PillarPattern.Point point : this.points) {
                    // Only x and z count: a player at x 2.6, z 0 and a point at (2, 0) are 0.6
                    // apart, so they are hit at any height.
                    if (player.isAlive() && !player.isSpectator()
                            && Math.hypot(player.getX() - point.x(), player.getZ() - point.z()) <= 1.0) {
                        player.hurt(level.damageSources().magic(), this.damage);
                        break;
                    }
                }
            }
        }
    }
}
