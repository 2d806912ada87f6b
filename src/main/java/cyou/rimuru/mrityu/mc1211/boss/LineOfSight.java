/*
 * Tests a straight segment between two points against block collision shapes, ignoring fluids and
 * any entity.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

/** Whether no block stands between two points of a server level. */
final class LineOfSight {
    private LineOfSight() {
    }

    static boolean clear(ServerLevel level, Vec3 from, Vec3 to) {
        // The ray reports MISS only when no collider lies on it, so any hit counts as blocked.
        return level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty())).getType() == HitResult.Type.MISS;
    }
}
