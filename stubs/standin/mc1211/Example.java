// Host stand-in example: plays the host's part and no more. It loads the mod (the start), starts the
// stand-in server with its overworld and one player and the stand-in client joined to it, runs some
// ticks and stops the server. The mod's log says which parts started and which stopped.
package standin.mc1211;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class Example {
    private Example() {
    }

    public static void main(String[] args) {
        MrityuDemo.init();
        MrityuDemo.initClient();

        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server, server.overworld(), "Player");
        server.getPlayerList().placeNewPlayer(player);
        Minecraft client = new Minecraft(server, player);

        for (int tick = 0; tick < 100; tick++) {
            server.tickServer(() -> true);
            client.tick();
            client.gameRenderer.render(1.0F);
        }
        server.stopServer();
        System.out.println("Ran " + server.getTickCount() + " server ticks with "
                + server.getPlayerList().getPlayers().size() + " player in " + player.level().dimension().location());
    }
}
