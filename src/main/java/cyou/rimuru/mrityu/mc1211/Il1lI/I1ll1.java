package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.rimulib.mc1211.net.RimuPacket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/** Server to client: a fight event, the entity it targets (targetId) and its type (type; 6 is the aftershock). */
public record I1ll1(int do__3, int if_) {
    public static final RimuPacket<I1ll1> PACKET = RimuPacket.of(ResourceLocation.fromNamespaceAndPath("mrityu", "fight_event"), I1ll1.class, I1ll1::write, I1ll1::read);

    private static I1ll1 read(final FriendlyByteBuf buf) {
        return new I1ll1(buf.readVarInt(), buf.readVarInt());
    }

    private void write(final FriendlyByteBuf buf) {
        buf.writeVarInt(this.do__3);
        buf.writeVarInt(this.if_);
    }
}
