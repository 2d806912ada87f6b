// Host stand-in example: plays the host's part and no more. It loads the mod (the start), starts the
// stand-in server with its overworld and one player and the stand-in client joined to it, runs some
// ticks, draws one frame of the HUD and stops the server. The mod's log says which parts started and
// which stopped. It also spawns a boss through the mod's registry, as the summoning site does, and
// prints where that path stops.
package standin.mc1211;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;
import cyou.rimuru.mrityu.mc1211.boss.BossRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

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
        try {
            System.out.println("Boss spawned: " + BossRegistry.spawn(server.overworld(), new Vec3(0.5, 80.0, 0.5), 0.0F));
        } catch (LinkageError stopped) {
            System.out.println("Boss spawn stopped: " + stopped + (stopped.getCause() != null ? " caused by " + stopped.getCause() : ""));
        }

        for (int tick = 0; tick < 100; tick++) {
            server.tickServer(() -> true);
            client.tick();
            client.gameRenderer.render(1.0F);
        }
        GuiGraphics frame = new GuiGraphics(client);
        client.gui.render(frame, DeltaTracker.ONE);
        System.out.println("The HUD drew " + frame.drawn().size() + " things in a frame");
        server.stopServer();
        System.out.println("Ran " + server.getTickCount() + " server ticks with "
                + server.getPlayerList().getPlayers().size() + " player in " + player.level().dimension().location());
    }
}
