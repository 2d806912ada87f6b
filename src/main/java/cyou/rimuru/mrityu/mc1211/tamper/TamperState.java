package cyou.rimuru.mrityu.mc1211.tamper;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * One boss's state as the tamper manager holds it: health, tier, variant, energy, the long slots, the
 * flags of the fight and the place the boss must keep. Only TamperManager changes it; the boss reads it.
 */
public final class TamperState {
    private static final int IMAGE = 0x4D525453;

    final int kind;
    float maxHealth;
    float health;
    int tier = 1;
    int variant;
    float energy;
    final long[] slots = new long[4];
    boolean owned;
    boolean authorised;
    boolean aggroed;
    boolean tamed;
    boolean finishing;
    boolean finished;
    boolean pending;
    ResourceKey<Level> dimension;
    double x;
    double y;
    double z;
    int version;

    TamperState(int kind, float maxHealth) {
        this.kind = kind;
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public float getMaxHealth() {
        return this.maxHealth;
    }

    public float getHealth() {
        return this.health;
    }

    public int getTierValue() {
        return this.tier;
    }

    public int getVariant() {
        return this.variant;
    }

    public boolean isTamed() {
        return this.tamed;
    }

    public boolean isAggroed() {
        return this.aggroed;
    }

    /** The boss must stay at the target: set from the tick its health is gone. */
    public boolean isPending() {
        return this.pending;
    }

    public ResourceKey<Level> getDimension() {
        return this.dimension;
    }

    public double getTargetX() {
        return this.x;
    }

    public double getTargetY() {
        return this.y;
    }

    public double getTargetZ() {
        return this.z;
    }

    /** The fight is authorised: the boss was spawned here, or restored from a record that checked out. */
    public boolean isEnraged() {
        return this.authorised;
    }

    public boolean isExhausted() {
        return this.health <= 0.0F;
    }

    /** The defeat has been claimed and may complete. */
    public boolean isFinished() {
        return this.finished;
    }

    public int getVersion() {
        return this.version;
    }

    /** The lowest health the current tier goes down to: half, a quarter, one point, then nothing. */
    float floor() {
        return switch (this.tier) {
            case 1 -> this.maxHealth * 0.5F;
            case 2 -> this.maxHealth * 0.25F;
            case 3 -> 1.0F;
            default -> 0.0F;
        };
    }

    /** The image a restore is made from; where the boss stands goes with its spawn request. */
    public byte[] toBytes() {
        FriendlyByteBuf out = new FriendlyByteBuf();
        out.writeInt(IMAGE).writeVarInt(this.kind).writeVarInt(this.version);
        out.writeFloat(this.maxHealth).writeFloat(this.health).writeByte(this.tier).writeVarInt(this.variant).writeFloat(this.energy);
        for (long slot : this.slots) {
            out.writeLong(slot);
        }
        out.writeBoolean(this.authorised).writeBoolean(this.aggroed).writeBoolean(this.tamed).writeBoolean(this.finishing).writeBoolean(this.finished);
        return out.toByteArray();
    }

    /** Reads an image back; null if the bytes are not one. */
    static TamperState fromBytes(byte[] bytes) {
        try {
            FriendlyByteBuf in = new FriendlyByteBuf(bytes);
            if (in.readInt() != IMAGE) {
                return null;
            }
            TamperState state = new TamperState(in.readVarInt(), 0.0F);
            state.version = in.readVarInt();
            state.maxHealth = in.readFloat();
            state.health = in.readFloat();
            state.tier = in.readByte();
            state.variant = in.readVarInt();
            state.energy = in.readFloat();
            for (int i = 0; i < state.slots.length; i++) {
                state.slots[i] = in.readLong();
            }
            state.authorised = in.readBoolean();
            state.aggroed = in.readBoolean();
            state.tamed = in.readBoolean();
            state.finishing = in.readBoolean();
            state.finished = in.readBoolean();
            return in.readableBytes() == 0 && state.tier >= 1 && state.tier <= 4 ? state : null;
        } catch (RuntimeException notAnImage) {
            return null;
        }
    }
}
