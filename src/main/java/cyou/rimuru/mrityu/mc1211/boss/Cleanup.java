package cyou.rimuru.mrityu.mc1211.boss;

import cyou.rimuru.mrityu.mc1211.Il1lI.BossEventRunner;
import cyou.rimuru.mrityu.mc1211.tamper.TamperManager;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/** What a dead boss leaves behind: its running events in every level and its tamper state. */
final class Cleanup {
    private Cleanup() {
    }

    static void remove(MinecraftServer server, UUID id) {
        for (ServerLevel level : server.getAllLevels()) {
            BossEventRunner.stop(level, event -> event.bossId.equals(id));
        }
        TamperManager.INSTANCE.remove(id);
    }
}
