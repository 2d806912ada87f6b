package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.rimulib.mc1211.net.RimuPacket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/** The client asks the server to respawn its player; the packet carries nothing else. */
public record RespawnRequestPacket() {
    public static final RimuPacket<RespawnRequestPacket> PACKET = RimuPacket.of(
        ResourceLocation.fromNamespaceAndPath("mrityu", "respawn"), RespawnRequestPacket.class, (packet, buf) -> {
        }, buf -> new RespawnRequestPacket());
}
