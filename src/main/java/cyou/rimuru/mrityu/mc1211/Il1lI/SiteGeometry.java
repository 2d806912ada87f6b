package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * The site's geometry, the same on the server and the client. The site is a hall at the bottom of the
 * world under the point the tracker item shows: its floor is the site's y, the altar stands south of the
 * centre, 24 lamp columns (two blocks side by side) ring the hall and eight lamp groups lie in its floor.
 * Above the hall, from the carve floor up, lies the footprint the terrain carve clears. A charge of 0-64
 * goes through 12 stages.
 */
final class SiteGeometry {
    private static final int CENTER_X = -32768;
    private static final int CENTER_Z = 32767;
    private static final int DEPTH = 8;
    private static final int CARVE_FLOOR = 46;
    private static final int FOOTPRINT_RADIUS = 96;
    private static final int ALTAR_DISTANCE = 16;
    private static final int COLUMN_RADIUS = 28;
    private static final int COLUMNS = 24;
    private static final int GROUP_RADIUS = 12;
    private static final int GROUPS = 8;
    private static final int MAX_CHARGE = 64;
    private static final int STAGES = 12;

    private SiteGeometry() {
    }

    /** The site's y in a level whose blocks start at minBuildHeight. */
    static int siteY(int minBuildHeight) {
        return minBuildHeight + DEPTH;
    }

    /** The altar block. */
    static BlockPos altarPos(int siteY) {
        return new BlockPos(CENTER_X, siteY + 1, CENTER_Z + ALTAR_DISTANCE);
    }

    /** Where the boss stands in the hall. */
    static Vec3 bossPos(int siteY) {
        return new Vec3(CENTER_X + 0.5, siteY + 1, CENTER_Z + 0.5);
    }

    /** The point over the hall's centre where the carve begins. */
    static Vec3 carveOrigin(int siteY) {
        return new Vec3(CENTER_X + 0.5, siteY + CARVE_FLOOR, CENTER_Z + 0.5);
    }

    /** The boss's yaw at its spawn: it faces the altar. */
    static float bossYaw() {
        return 0.0F;
    }

    /** Whether the position is within the range of the site's centre, across the ground. */
    static boolean isInRange(Vec3 pos, double range) {
        double dx = pos.x - (CENTER_X + 0.5);
        double dz = pos.z - (CENTER_Z + 0.5);
        return dx * dx + dz * dz <= range * range;
    }

    /** The lowest y the carve clears in the column, or Integer.MIN_VALUE outside the footprint. */
    static int carveFloorY(int x, int z, int baseY) {
        return isInFootprint(x, z) ? baseY + CARVE_FLOOR : Integer.MIN_VALUE;
    }

    /** Whether the column lies in the footprint. */
    static boolean isInFootprint(int x, int z) {
        long dx = x - CENTER_X;
        long dz = z - CENTER_Z;
        return dx * dx + dz * dz <= (long) FOOTPRINT_RADIUS * FOOTPRINT_RADIUS;
    }

    /** The footprint's bounds: min x, min z, max x, max z, all inclusive. */
    static int[] footprintBounds() {
        return new int[] {CENTER_X - FOOTPRINT_RADIUS, CENTER_Z - FOOTPRINT_RADIUS,
                CENTER_X + FOOTPRINT_RADIUS, CENTER_Z + FOOTPRINT_RADIUS};
    }

    /** The stage (0-12) a charge has reached. */
    static int stageOf(int charge) {
        return Mth.clamp(charge, 0, MAX_CHARGE) * STAGES / MAX_CHARGE;
    }

    /** The charge at which stage stageIndex + 1 is reached. */
    static int stageCharge(int stageIndex) {
        return ((stageIndex + 1) * MAX_CHARGE + STAGES - 1) / STAGES;
    }

    /** The lowest block of a lamp column (0-23), on its side (0 inner, 1 outer), raised by offset. */
    static BlockPos columnBase(int column, int side, int offset, int siteY) {
        double angle = column * (2.0 * Math.PI / COLUMNS);
        int radius = COLUMN_RADIUS + side;
        return new BlockPos(CENTER_X + (int) Math.round(radius * Math.sin(angle)), siteY + 1 + offset,
                CENTER_Z + (int) Math.round(radius * Math.cos(angle)));
    }

    /** The nine blocks of a lamp group (0-7) in the hall's floor. */
    static Iterable<BlockPos> groupBlocks(int group, int siteY) {
        double angle = group * (2.0 * Math.PI / GROUPS);
        int cx = CENTER_X + (int) Math.round(GROUP_RADIUS * Math.sin(angle));
        int cz = CENTER_Z + (int) Math.round(GROUP_RADIUS * Math.cos(angle));
        List<BlockPos> blocks = new ArrayList<>();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                blocks.add(new BlockPos(cx + dx, siteY, cz + dz));
            }
        }
        return blocks;
    }
}
