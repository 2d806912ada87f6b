package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/** The boss as the core of its arena, for l11I's guard against kills by foreign code. */
final class ArenaCore {
    private ArenaCore() {
    }

    /** The core's centre: halfway up the boss standing at the position. */
    static Vec3 center(Vec3 position) {
        return position.add(0.0, MrityuBoss.HEIGHT / 2.0, 0.0);
    }

    /** The core's answer to a kill by foreign code near it: the boss reports it with the place. */
    static void reportForeignKill(MrityuBoss core, ServerLevel level, Vec3 at) {
        TamperWatch.report(core, "removal by foreign code in " + level.dimension().location() + " at " + at, null);
    }
}
