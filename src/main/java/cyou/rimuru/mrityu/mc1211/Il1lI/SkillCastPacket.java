package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.rimulib.mc1211.net.RimuPacket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/**
 * A skill cast for the clients that see it: the skill's index in its set, the caster's entity id (-1 for
 * none), where it acts and a second point, the yaw, the tick it started, its int data (data) and an int
 * and two floats of its own.
 */
public record SkillCastPacket(int skill, int casterId, double x, double y, double z, double toX, double toY, double toZ,
        float yaw, long startTick, int[] data, int flags, float scale, float speed) {
    public static final RimuPacket<SkillCastPacket> PACKET = RimuPacket.of(
        ResourceLocation.fromNamespaceAndPath("mrityu", "cast"), SkillCastPacket.class, SkillCastPacket::write, SkillCastPacket::read);

    private static SkillCastPacket read(FriendlyByteBuf buf) {
        int skill = buf.readVarInt();
        int casterId = buf.readVarInt();
        double x = buf.readDouble();
        double y = buf.readDouble();
        double z = buf.readDouble();
        double toX = buf.readDouble();
        double toY = buf.readDouble();
        double toZ = buf.readDouble();
        float yaw = buf.readFloat();
        long startTick = buf.readLong();
        int[] data = new int[buf.readVarInt()];
        for (int i = 0; i < data.length; i++) {
            data[i] = buf.readVarInt();
        }
        return new SkillCastPacket(skill, casterId, x, y, z, toX, toY, toZ, yaw, startTick, data, buf.readVarInt(), buf.readFloat(), buf.readFloat());
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeVarInt(this.skill);
        buf.writeVarInt(this.casterId);
        buf.writeDouble(this.x);
        buf.writeDouble(this.y);
        buf.writeDouble(this.z);
        buf.writeDouble(this.toX);
        buf.writeDouble(this.toY);
        buf.writeDouble(this.toZ);
        buf.writeFloat(this.yaw);
        buf.writeLong(this.startTick);
        buf.writeVarInt(this.data.length);
        for (int value : this.data) {
            buf.writeVarInt(value);
        }
        buf.writeVarInt(this.flags);
        buf.writeFloat(this.scale);
        buf.writeFloat(this.speed);
    }
}
