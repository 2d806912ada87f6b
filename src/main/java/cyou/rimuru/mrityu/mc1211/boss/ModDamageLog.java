package cyou.rimuru.mrityu.mc1211.boss;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

/** The mod's own damage past the game's rules is written to the log. */
final class ModDamageLog {
    private ModDamageLog() {
    }

    static void log(ServerLevel level, ServerPlayer player, DamageSource source, float applied, boolean lethal) {
        MrityuDemo.LOGGER.info("{} took {} points of the mod's own damage in {}{}", player.getScoreboardName(), applied,
            level.dimension().location(), lethal ? " and died" : "");
    }
}
