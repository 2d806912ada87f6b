package cyou.rimuru.mrityu.mc1211.boss;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The plain base of a boss that is not one of the game's entities: its identity, level, position and
 * rotation, its tick counters and removal, and the hooks a boss overrides. The registry (BossRegistry) ticks
 * it on the server; the client ticks its copy through baseTick.
 */
public abstract class BaseBoss {
    private static final AtomicInteger IDS = new AtomicInteger();

    private final int id = IDS.incrementAndGet();
    private final UUID uuid;
    private final int spawnSeed;
    private final RandomSource random;
    protected Level level;
    protected double posX, posY, posZ;
    private Vec3 oldPosition = Vec3.ZERO;
    public float yRot, yRotO, yHeadRot, yHeadRotO;
    protected int tickCount;
    public int deathTime;
    protected int attackCooldown;
    protected int reconnectCount;
    boolean fromSpawn, fromSave;
    private boolean persistent;
    private boolean removed;
    private boolean dead;

    protected BaseBoss(Level level, UUID uuid, int seed) {
        this.level = level;
        this.uuid = uuid;
        this.spawnSeed = seed;
        this.random = RandomSource.create(seed);
    }

    public Level level() {
        return this.level;
    }

    public UUID getUUID() {
        return this.uuid;
    }

    public int getId() {
        return this.id;
    }

    public int getSpawnSeed() {
        return this.spawnSeed;
    }

    public RandomSource getRandom() {
        return this.random;
    }

    public double getX() {
        return this.posX;
    }

    public double getY() {
        return this.posY;
    }

    public double getZ() {
        return this.posZ;
    }

    public Vec3 position() {
        return new Vec3(this.posX, this.posY, this.posZ);
    }

    /** The position between the last tick's and this tick's, for drawing a frame. */
    public Vec3 getPosition(float partialTick) {
        return this.oldPosition.lerp(this.position(), partialTick);
    }

    public void setPos(double x, double y, double z) {
        this.posX = x;
        this.posY = y;
        this.posZ = z;
    }

    /** Moves the boss; a frame between the two ticks shows it on its way. */
    public void moveTo(Vec3 target) {
        this.setPos(target.x, target.y, target.z);
    }

    /** Puts the boss at once where it is to be, with nothing to show in between. */
    public void teleportTo(Vec3 target) {
        this.setPos(target.x, target.y, target.z);
        this.oldPosition = this.position();
    }

    public float getYRot() {
        return this.yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public AABB getBoundingBox() {
        double half = this.getWidth() / 2.0;
        return new AABB(this.posX - half, this.posY, this.posZ - half, this.posX + half, this.posY + this.getHeight(), this.posZ + half);
    }

    public Vec3 getEyePosition() {
        return new Vec3(this.posX, this.posY + this.getEyeHeight(), this.posZ);
    }

    public double distanceToSqr(Entity entity) {
        return entity.position().distanceToSqr(this.posX, this.posY, this.posZ);
    }

    public double distanceTo(Entity entity) {
        return Math.sqrt(this.distanceToSqr(entity));
    }

    /** A persistent boss is saved and restored with the world. */
    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public boolean isPersistent() {
        return this.persistent;
    }

    public boolean isRemoved() {
        return this.removed;
    }

    /** True until the boss has died; a boss put away to be restored later has not. */
    public boolean isNotDead() {
        return !this.dead;
    }

    /** Takes the boss out of the world without a death, to be restored from its record. */
    void discard() {
        this.removed = true;
    }

    /** The server's tick. */
    public void tick() {
        this.age();
    }

    /** The client's tick of its copy of the boss. */
    public void baseTick() {
        this.age();
    }

    private void age() {
        this.tickCount++;
        this.oldPosition = this.position();
        this.yRotO = this.yRot;
        this.yHeadRotO = this.yHeadRot;
    }

    /** The end of the death: the boss dies and leaves the world. */
    public void tickDeath() {
        this.dead = true;
        this.removed = true;
    }

    /** Busy in a scripted sequence; the plain base has none. */
    public boolean isActive() {
        return false;
    }

    public abstract int getKind();

    public abstract float getWidth();

    public abstract float getHeight();

    public abstract float getEyeHeight();

    public boolean isPushable() {
        return false;
    }

    public boolean canBeAttacked() {
        return true;
    }

    public boolean canDespawn() {
        return false;
    }

    public boolean hurt(ServerLevel level, DamageSource source, float amount, Vec3 point) {
        return this.hurt(level, source, amount, point, false);
    }

    public boolean hurt(ServerLevel level, DamageSource source, float amount, Vec3 point, boolean crit) {
        return false;
    }

    /** Writes the boss's own state for its client copy; the plain base has none. */
    public void saveData(FriendlyByteBuf output) {
    }

    protected void loadData(FriendlyByteBuf input) {
    }
}
