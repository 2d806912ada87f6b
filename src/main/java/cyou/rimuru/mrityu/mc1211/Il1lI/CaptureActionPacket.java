package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.rimulib.mc1211.net.RimuPacket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/** Client to server: the player asks for a capture action (1: the capture key was pressed). */
public record CaptureActionPacket(int action) {
    public static final RimuPacket<CaptureActionPacket> PACKET = RimuPacket.of(ResourceLocation.fromNamespaceAndPath("mrityu", "capture_action"), CaptureActionPacket.class, CaptureActionPacket::write, CaptureActionPacket::read);

    private static CaptureActionPacket read(final FriendlyByteBuf buf) {
        return new CaptureActionPacket(buf.readVarInt());
    }

    private void write(final FriendlyByteBuf buf) {
        buf.writeVarInt(this.action);
    }
}
