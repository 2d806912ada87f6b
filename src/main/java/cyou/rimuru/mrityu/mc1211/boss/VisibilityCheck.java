package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.server.level.ServerPlayer;

/** The players who see the boss, and so are sent its damage numbers. */
final class VisibilityCheck {
    private VisibilityCheck() {
    }

    static boolean canSee(MrityuBoss boss, ServerPlayer player) {
        return boss.canSeeEntity(player);
    }
}
