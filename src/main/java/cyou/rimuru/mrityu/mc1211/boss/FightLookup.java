package cyou.rimuru.mrityu.mc1211.boss;

import cyou.rimuru.mrityu.mc1211.tamper.PoolManagerHolder;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/** The fight a player belongs to: the boss its pool is linked to. */
final class FightLookup {
    private FightLookup() {
    }

    static UUID linkedBoss(ServerPlayer player) {
        return PoolManagerHolder.INSTANCE.linkedBoss(player.getUUID());
    }
}
