package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.BossAction;
import cyou.rimuru.mrityu.mc1211.boss.I1ll;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/** The running events of the bosses. */
public final class IIIII1 {
    private static final List<I1ll> events = new CopyOnWriteArrayList<>();

    private IIIII1() {
    }

    /** Starts an event. */
    public static void do__4(I1ll event) {
        events.add(event);
    }

    /** The events' server tick: an event whose level is not on the server any more ends. */
    public static void do__2(MinecraftServer server) {
        events.removeIf(event -> event.level.getServer() != server);
    }

    /** Ends the events of the level that match. */
    public static void do__5(ServerLevel level, Predicate<I1ll> filter) {
        events.removeIf(event -> event.level == level && filter.test(event));
    }

    /** An event of the kind runs for the boss. */
    public static boolean do__6(BossAction kind, UUID boss) {
        for (I1ll event : events) {
            if (event.kind == kind && event.if_.equals(boss)) {
                return true;
            }
        }
        return false;
    }
}
