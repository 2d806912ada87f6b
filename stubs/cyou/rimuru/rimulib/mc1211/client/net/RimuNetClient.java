// Replacement for the author's library (rimulib): the client side of the mod's packets. Receivers decode
// what the server sends to this client's player; sendToServer encodes a payload for the integrated
// server in the same process (RimuNet). A receiver that fails is logged on the client, as a client's would
// be; the server's send goes on.
package cyou.rimuru.rimulib.mc1211.client.net;

import cyou.rimuru.rimulib.mc1211.net.RimuNet;
import cyou.rimuru.rimulib.mc1211.net.RimuPacket;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RimuNetClient {
    private static final Logger LOGGER = LoggerFactory.getLogger(RimuNetClient.class);
    private static final Map<ResourceLocation, Consumer<?>> RECEIVERS = new ConcurrentHashMap<>();

    private RimuNetClient() {
    }

    public static <T> void receive(RimuPacket<T> packet, Consumer<T> handler) {
        RimuNet.register(packet);
        RECEIVERS.put(packet.id(), handler);
    }

    public static void sendToServer(Object payload) {
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.player == null || client.getSingleplayerServer() == null) {
            throw new IllegalStateException("Not connected to a server");
        }
        ServerPlayer sender = client.getSingleplayerServer().getPlayerList().getPlayer(client.player.getUUID());
        RimuPacket<?> packet = RimuNet.byType(payload.getClass());
        if (sender != null && packet != null) {
            RimuNet.deliver(sender, packet.id(), packet.encode(payload));
        }
    }

    /** Whether this client plays the player and listens on the channel. */
    public static boolean listens(UUID player, ResourceLocation id) {
        Minecraft client = Minecraft.getInstance();
        return client != null && client.player != null && client.player.getUUID().equals(player) && RECEIVERS.containsKey(id);
    }

    @SuppressWarnings("unchecked")
    public static void deliver(UUID player, ResourceLocation id, byte[] bytes) {
        if (listens(player, id)) {
            RimuPacket<Object> packet = (RimuPacket<Object>) RimuNet.byId(id);
            try {
                ((Consumer<Object>) RECEIVERS.get(id)).accept(packet.decode(bytes));
            } catch (RuntimeException | LinkageError error) {
                LOGGER.warn("Packet {} failed on the client: {}", id, error.toString());
            }
        }
    }
}
