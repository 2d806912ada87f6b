package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.rimulib.mc1211.net.RimuPacket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/** Client to server: the player asks for a capture action (1: the capture key was pressed). */
public record I1lll(int action) {
    public static final RimuPacket<I1lll> PACKET = RimuPacket.of(ResourceLocation.fromNamespaceAndPath("mrityu", "capture_action"), I1lll.class, I1lll::write, I1lll::read);

    private static I1lll read(final FriendlyByteBuf buf) {
        return new I1lll(buf.readVarInt());
    }

    private void write(final FriendlyByteBuf buf) {
        buf.writeVarInt(this.action);
    }
}
