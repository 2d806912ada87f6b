package cyou.rimuru.mrityu.mc1211.tamper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;

/**
 * Counts the mod's hooks installed in the game's classes that DeathGuard relies on: the handlers its
 * mixins merge into them, the private methods named with the mod's prefix.
 */
public final class III1 {
    private static final Class<?>[] ANCHORS = {LivingEntity.class, Entity.class, ServerPlayer.class, Inventory.class,
        ServerGamePacketListenerImpl.class, ServerLevel.class, PlayerList.class, MinecraftServer.class};

    private III1() {
    }

    public static int do_() {
        int hooks = 0;
        for (Class<?> anchor : ANCHORS) {
            for (Method method : anchor.getDeclaredMethods()) {
                if (Modifier.isPrivate(method.getModifiers()) && method.getName().startsWith("mrityu$")) {
                    hooks++;
                }
            }
        }
        return hooks;
    }
}
