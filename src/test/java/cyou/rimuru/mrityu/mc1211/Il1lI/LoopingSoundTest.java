package cyou.rimuru.mrityu.mc1211.Il1lI;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class LoopingSoundTest {
    @Test
    void theHumStopsAtItsLostSoundIdAndTheClientTickGoesOn() {
        MrityuDemo.initClient();
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server, server.overworld(), "Player");
        server.getPlayerList().placeNewPlayer(player);
        Minecraft client = new Minecraft(server, player);

        assertThrows(LinkageError.class, () -> LoopingSound.ensurePlaying(client));
        assertDoesNotThrow(client::tick);
    }
}
