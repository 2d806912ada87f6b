package cyou.rimuru.mrityu.mc1211.Il1lI;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class l1l1ITest {
    @Test
    void theServerTickEventReachesItsListenersOncePerTickWithTheServer() {
        MinecraftServer server = new MinecraftServer();
        List<Integer> ticks = new ArrayList<>();
        l1l1I.do_.do_(ticked -> {
            if (ticked == server) {
                ticks.add(ticked.getTickCount());
            }
        });
        server.tickServer(() -> true);
        server.tickServer(() -> true);
        assertEquals(List.of(1, 2), ticks);
    }
}
