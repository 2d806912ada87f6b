// Replacement for the author's library (rimulib): the server side of the mod's packets. Registered
// packets are encoded to bytes and carried to the client in the same process (RimuNetClient), and
// packets the client sends are decoded and handed to the server's receivers.
package cyou.rimuru.rimulib.mc1211.net;

import cyou.rimuru.rimulib.mc1211.client.net.RimuNetClient;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class RimuNet {
    private static final Map<Class<?>, RimuPacket<?>> BY_TYPE = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, RimuPacket<?>> BY_ID = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, Handler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private RimuNet() {
    }

    public static void register(RimuPacket<?> packet) {
        RimuPacket<?> known = BY_ID.putIfAbsent(packet.id(), packet);
        if (known != null && known != packet) {
            throw new IllegalStateException("Packet id " + packet.id() + " is already registered");
        }
        BY_TYPE.put(packet.type(), packet);
    }

    public static RimuPacket<?> byId(ResourceLocation id) {
        return BY_ID.get(id);
    }

    public static RimuPacket<?> byType(Class<?> type) {
        return BY_TYPE.get(type);
    }

    /** Receives a client-to-server packet on the server. */
    public static <T> void receive(RimuPacket<T> packet, Handler<T> handler) {
        register(packet);
        RECEIVERS.put(packet.id(), handler);
    }

    /** Whether the player's client listens on the packet's channel. */
    public static boolean canSend(ServerPlayer player, RimuPacket<?> packet) {
        return BY_ID.get(packet.id()) == packet && RimuNetClient.listens(player.getUUID(), packet.id());
    }

    public static void send(ServerPlayer player, Object payload) {
        RimuPacket<?> packet = byType(payload.getClass());
        if (packet == null) {
            throw new IllegalArgumentException("No packet registered for " + payload.getClass().getName());
        }
        RimuNetClient.deliver(player.getUUID(), packet.id(), packet.encode(payload));
    }

    /** A packet from the client of sender arrives on the server. */
    @SuppressWarnings("unchecked")
    public static void deliver(ServerPlayer sender, ResourceLocation id, byte[] bytes) {
        RimuPacket<Object> packet = (RimuPacket<Object>) BY_ID.get(id);
        Handler<Object> handler = (Handler<Object>) RECEIVERS.get(id);
        if (packet != null && handler != null) {
            handler.handle(packet.decode(bytes), new Context(sender));
        }
    }

    @FunctionalInterface
    public interface Handler<T> {
        void handle(T message, Context context);
    }

    public record Context(ServerPlayer player) {
    }
}
