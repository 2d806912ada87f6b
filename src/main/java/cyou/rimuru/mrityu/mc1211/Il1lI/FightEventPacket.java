package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.rimulib.mc1211.net.RimuPacket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/** Server to client: a fight event, the entity it targets (targetId) and its type (type; 6 is the aftershock). */
public record FightEventPacket(int targetId, int type) {
    public static final RimuPacket<FightEventPacket> PACKET = RimuPacket.of(ResourceLocation.fromNamespaceAndPath("mrityu", "fight_event"), FightEventPacket.class, FightEventPacket::write, FightEventPacket::read);

    private static FightEventPacket read(final FriendlyByteBuf buf) {
        return new FightEventPacket(buf.readVarInt(), buf.readVarInt());
    }

    private void write(final FriendlyByteBuf buf) {
        buf.writeVarInt(this.targetId);
        buf.writeVarInt(this.type);
    }
}
