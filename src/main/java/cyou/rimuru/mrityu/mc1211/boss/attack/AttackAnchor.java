package cyou.rimuru.mrityu.mc1211.boss.attack;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * A point an attack aims at: its target's position, taken at a tick of the attack (ticks before tick 0
 * are negative), led along the target's motion, or on the ground under it.
 */
public final class AttackAnchor {
    private final int tick;
    private final float lead;
    private final boolean ground;

    private AttackAnchor(int tick, float lead, boolean ground) {
        this.tick = tick;
        this.lead = lead;
        this.ground = ground;
    }

    /** The target's position at the tick. */
    public static AttackAnchor at(int tick) {
        return new AttackAnchor(tick, 0.0F, false);
    }

    /** The target's position at the tick, led by its motion: with lead 1, where it is at tick 0 if it keeps on. */
    public static AttackAnchor led(int tick, float lead) {
        return new AttackAnchor(tick, lead, false);
    }

    /** The ground under the target at the tick. */
    public static AttackAnchor groundAt(int tick) {
        return new AttackAnchor(tick, 0.0F, true);
    }

    /** This point on the ground under it. */
    public AttackAnchor onGround() {
        return new AttackAnchor(this.tick, this.lead, true);
    }

    /** The tick the point is taken at. */
    public int sampleTick() {
        return this.tick;
    }

    /** The point, from the target's position and its motion over the last tick. */
    Vec3 sample(ServerLevel level, Vec3 position, Vec3 motion) {
        Vec3 point = position.add(motion.scale(-this.tick * (double) this.lead));
        if (!this.ground) {
            return point;
        }
        return new Vec3(point.x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(point.x), Mth.floor(point.z)), point.z);
    }
}
