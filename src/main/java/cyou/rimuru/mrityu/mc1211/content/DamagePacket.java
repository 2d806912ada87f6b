package cyou.rimuru.mrityu.mc1211.content;

import cyou.rimuru.rimulib.mc1211.net.RimuPacket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/**
 * A hit on a boss, for the damage numbers of the players who see it: the boss, the attacker (-1 for
 * none), the damage dealt, where the hit landed and its kind (0 a hit, 1 a hit at the cap, 3 a special
 * blow, 4 blocked or resisted, 7 a hit on the shield).
 */
public record DamagePacket(int bossId, int attackerId, float amount, float x, float y, float z, int kind) {
    public static final RimuPacket<DamagePacket> PACKET = RimuPacket.of(
        ResourceLocation.fromNamespaceAndPath("mrityu", "damage"), DamagePacket.class, DamagePacket::write, DamagePacket::read);

    private static DamagePacket read(FriendlyByteBuf buf) {
        return new DamagePacket(buf.readVarInt(), buf.readVarInt(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readByte());
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeVarInt(this.bossId);
        buf.writeVarInt(this.attackerId);
        buf.writeFloat(this.amount);
        buf.writeFloat(this.x);
        buf.writeFloat(this.y);
        buf.writeFloat(this.z);
        buf.writeByte(this.kind);
    }
}
