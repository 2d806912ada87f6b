package cyou.rimuru.mrityu.mc1211.Il1lI;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;
import cyou.rimuru.mrityu.mc1211.TestClients;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;

class LoopingSoundTest {
    @Test
    void theHumStopsAtItsLostSoundIdAndTheClientTickGoesOn() {
        MrityuDemo.initClient();
        Minecraft client = TestClients.join();

        assertThrows(LinkageError.class, () -> LoopingSound.ensurePlaying(client));
        assertDoesNotThrow(client::tick);
    }
}
