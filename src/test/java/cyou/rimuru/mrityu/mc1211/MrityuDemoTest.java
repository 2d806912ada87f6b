package cyou.rimuru.mrityu.mc1211;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.mrityu.mc1211.Il1lI.I1ll1;
import cyou.rimuru.mrityu.mc1211.Il1lI.I1lll;
import cyou.rimuru.rimulib.mc1211.net.RimuNet;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class MrityuDemoTest {
    @Test
    void theStartRunsEveryPartEvenWhenPartsStopAtALostConstant() {
        assertDoesNotThrow(MrityuDemo::init);
        assertDoesNotThrow(MrityuDemo::initClient);
    }

    @Test
    void theClientStartOpensTheCaptureChannelsOnBothSides() {
        MrityuDemo.init();
        MrityuDemo.initClient();
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server, server.overworld(), "Player");
        server.getPlayerList().placeNewPlayer(player);
        new Minecraft(server, player);

        assertSame(I1lll.PACKET, RimuNet.byType(I1lll.class));
        assertTrue(RimuNet.canSend(player, I1ll1.PACKET));
    }
}
