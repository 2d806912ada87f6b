package cyou.rimuru.mrityu.mc1211.boss;

import cyou.rimuru.mrityu.mc1211.tamper.TamperManager;
import cyou.rimuru.mrityu.mc1211.tamper.TamperState;

import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A boss to spawn, or to restore: its id and kind, where it goes, how it starts, and for a restore
 * the image of its tamper state (the key material) with the version that image must have.
 */
final class SpawnRequest {
    private static final int RECORD = 0x4D525351;

    final UUID id;
    final int kind;
    final int dataVersion;
    private final byte[] keymat;
    int seed;
    ResourceKey<Level> dimension;
    Vec3 spawnPos;
    /** Kept with the world. */
    boolean persistent;
    /** The brain starts with its intro. */
    boolean withIntro;
    /** The fight starts at the first stage. */
    boolean atFirstStage;
    int charge;
    int deathTicks;
    int ticks;
    int mode;

    SpawnRequest(UUID id, int kind, int dataVersion, byte[] keymat) {
        this.id = id;
        this.kind = kind;
        this.dataVersion = dataVersion;
        this.keymat = keymat == null ? new byte[0] : keymat;
    }

    /** The restore record of a live boss: where it stands and the image of its state now. */
    static SpawnRequest of(MrityuBoss boss) {
        TamperState state = TamperManager.INSTANCE.findState(boss.getUUID());
        SpawnRequest req = new SpawnRequest(boss.getUUID(), boss.getKind(), state == null ? 0 : state.getVersion(), state == null ? null : state.toBytes());
        req.seed = boss.getSpawnSeed();
        req.dimension = boss.level().dimension();
        req.spawnPos = boss.position();
        req.persistent = boss.isPersistent();
        req.deathTicks = boss.deathTime;
        req.ticks = boss.tickCount;
        req.mode = boss.getAttackMode();
        return req;
    }

    /** The key material: empty for a fresh spawn. */
    byte[] readBytes() {
        return this.keymat.clone();
    }

    /** A restore that comes before the stored records were read: reads them now. */
    void loadState(MinecraftServer server) {
        BossSpawns.load(server);
    }

    /** Settles the level: a dimension the server no longer has falls back to the overworld. */
    void applySpawn(MinecraftServer server) {
        ServerLevel level = this.getLevel(server);
        this.dimension = (level != null ? level : server.overworld()).dimension();
    }

    ServerLevel getLevel(MinecraftServer server) {
        return this.dimension == null ? null : server.getLevel(this.dimension);
    }

    byte[] write() {
        FriendlyByteBuf out = new FriendlyByteBuf();
        out.writeInt(RECORD).writeLong(this.id.getMostSignificantBits()).writeLong(this.id.getLeastSignificantBits());
        out.writeVarInt(this.kind).writeVarInt(this.dataVersion).writeInt(this.seed).writeUtf(this.dimension.location().toString());
        out.writeDouble(this.spawnPos.x).writeDouble(this.spawnPos.y).writeDouble(this.spawnPos.z);
        out.writeBoolean(this.persistent).writeBoolean(this.withIntro).writeBoolean(this.atFirstStage);
        out.writeVarInt(this.charge).writeVarInt(this.deathTicks).writeVarInt(this.ticks).writeVarInt(this.mode);
        out.writeVarInt(this.keymat.length);
        for (byte b : this.keymat) {
            out.writeByte(b);
        }
        return out.toByteArray();
    }

    /** Reads a stored record back; null if the bytes are not one. */
    static SpawnRequest read(byte[] bytes) {
        try {
            FriendlyByteBuf in = new FriendlyByteBuf(bytes);
            if (in.readInt() != RECORD) {
                return null;
            }
            UUID id = new UUID(in.readLong(), in.readLong());
            int kind = in.readVarInt();
            int dataVersion = in.readVarInt();
            int seed = in.readInt();
            ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(in.readUtf()));
            Vec3 spawnPos = new Vec3(in.readDouble(), in.readDouble(), in.readDouble());
            boolean flagA = in.readBoolean();
            boolean flagB = in.readBoolean();
            boolean flagC = in.readBoolean();
            int charge = in.readVarInt();
            int deathTicks = in.readVarInt();
            int ticks = in.readVarInt();
            int mode = in.readVarInt();
            byte[] keymat = new byte[in.readVarInt()];
            for (int i = 0; i < keymat.length; i++) {
                keymat[i] = in.readByte();
            }
            SpawnRequest req = new SpawnRequest(id, kind, dataVersion, keymat);
            req.seed = seed;
            req.dimension = dimension;
            req.spawnPos = spawnPos;
            req.persistent = flagA;
            req.withIntro = flagB;
            req.atFirstStage = flagC;
            req.charge = charge;
            req.deathTicks = deathTicks;
            req.ticks = ticks;
            req.mode = mode;
            return in.readableBytes() == 0 ? req : null;
        } catch (RuntimeException notARecord) {
            return null;
        }
    }
}
