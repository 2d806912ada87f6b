package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;
import cyou.rimuru.mrityu.mc1211.boss.BossAction;
import cyou.rimuru.mrityu.mc1211.boss.BossEvent;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/** The running events of the bosses. */
public final class BossEventRunner {
    private static final List<BossEvent> events = new CopyOnWriteArrayList<>();

    private BossEventRunner() {
    }

    /** The events' server tick: each event of the server runs a tick, and one that is done, or fails, ends. */
    public static void tick(MinecraftServer server) {
        for (BossEvent event : events) {
            if (event.level.getServer() != server) {
                continue;
            }
            boolean done;
            try {
                done = event.tick();
            } catch (RuntimeException | LinkageError error) {
                MrityuDemo.LOGGER.warn("Boss event {} stopped: {}", event.kind, error.toString());
                done = true;
            }
            if (done) {
                events.remove(event);
            }
        }
    }

    /** Starts an event. */
    public static void start(BossEvent event) {
        events.add(event);
    }

    /** Ends the events of the level that match. */
    public static void stop(ServerLevel level, Predicate<BossEvent> filter) {
        events.removeIf(event -> event.level == level && filter.test(event));
    }

    /** An event of the kind runs for the boss. */
    public static boolean isRunning(BossAction kind, UUID boss) {
        for (BossEvent event : events) {
            if (event.kind == kind && event.bossId.equals(boss)) {
                return true;
            }
        }
        return false;
    }
}
