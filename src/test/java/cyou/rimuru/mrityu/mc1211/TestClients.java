package cyou.rimuru.mrityu.mc1211;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** A new stand-in server with one player, and the client joined to it as that player. */
public final class TestClients {
    private TestClients() {
    }

    public static Minecraft join() {
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server, server.overworld(), "Player");
        server.getPlayerList().placeNewPlayer(player);
        return new Minecraft(server, player);
    }
}
