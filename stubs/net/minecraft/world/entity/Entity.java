// Stand-in for Minecraft 1.21.1's Entity (host): identity, level, position, rotation and the tick count.
// Plain: no physics; tick() only counts.
package net.minecraft.world.entity;

import cyou.rimuru.mrityu.mc1211.boss.l11I;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.AABB;
import net.minecraft.util.Mth;
import net.minecraft.world.level.gameevent.GameEvent;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean removed;
    private boolean noGravity;
    public int tickCount;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return this.level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public int getId() {
        return this.id;
    }

    public UUID getUUID() {
        return this.uuid;
    }

    public Vec3 position() {
        return this.position;
    }

    public double getX() {
        return this.position.x;
    }

    public double getY() {
        return this.position.y;
    }

    public double getZ() {
        return this.position.z;
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    public void setPos(Vec3 pos) {
        this.setPos(pos.x, pos.y, pos.z);
    }

    public float getYRot() {
        return this.yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return this.xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public boolean isNoGravity() {
        return this.noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean isRemoved() {
        return this.removed;
    }

    public void discard() {
        this.remove(RemovalReason.DISCARDED);
    }

    /**
     * Only a flag; the game's removal also records the reason and tells the level to drop the
     * entity.
     */
    public void remove(RemovalReason reason) {
        if (!this.mrityu$remove(reason)) {
            this.removed = true;
        }
    }

    // The mod's mixin, as applied: the boss's guard may refuse a kill or discard near a boss.
    private boolean mrityu$remove(RemovalReason reason) {
        return l11I.checkRemoval(this, reason);
    }

    public boolean isAlive() {
        return !this.removed;
    }

    public void tick() {
        this.tickCount++;
    }

    private Vec3 deltaMovement = Vec3.ZERO;
    public boolean hurtMarked;
    public float fallDistance;

    public Vec3 getDeltaMovement() {
        return this.deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        this.deltaMovement = new Vec3(x, y, z);
    }

    public boolean isSpectator() {
        return false;
    }

    /**
     * Always 0 here; the game's comes from the entity's size, about 1.62 for a standing player.
     */
    public float getEyeHeight() {
        return 0.0F;
    }

    public Vec3 getEyePosition() {
        return this.position.add(0.0, this.getEyeHeight(), 0.0);
    }

    /** Stand-in: entities have no size, so the box is the position itself. */
    public AABB getBoundingBox() {
        return new AABB(this.getX(), this.getY(), this.getZ(), this.getX(), this.getY(), this.getZ());
    }

    /** Stand-in: no movement between ticks, so the position at any part of a tick is the position. */
    public Vec3 getPosition(float partialTick) {
        return this.position;
    }

    public float getBbHeight() {
        // Gives 0, as the box is a point; the game returns the type's height.
        return (float) this.getBoundingBox().getYsize();
    }

    /** Where the entity looks, from its rotation. */
    public Vec3 getViewVector(float partialTick) {
        // partialTick is ignored; the game lerps from last tick's rotation unless it is 1.
        float pitch = this.xRot * (float) (Math.PI / 180.0);
        float yaw = -this.yRot * (float) (Math.PI / 180.0);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** Stand-in: a level without blocks holds no fluid. */
    public boolean isEyeInFluid(net.minecraft.tags.TagKey<net.minecraft.world.level.material.Fluid> fluid) {
        return false;
    }

    public int getAirSupply() {
        // Always full here; the game's falls while under water.
        return this.getMaxAirSupply();
    }

    public int getMaxAirSupply() {
        return 300;
    }

    public double distanceToSqr(double x, double y, double z) {
        return this.position.distanceToSqr(x, y, z);
    }

    public EntityType<?> getType() {
        // A new object each call, named from the class (ExperienceOrb gives
        // entity.minecraft.experienceorb); the game's is one registered type with id
        // experience_orb.
        return new EntityType<>("entity.minecraft." + this.getClass().getSimpleName().toLowerCase(java.util.Locale.ROOT));
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_WITH_PLAYER
    }

    protected final SynchedEntityData entityData = new SynchedEntityData();
    public int invulnerableTime;

    public SynchedEntityData getEntityData() {
        return this.entityData;
    }

    /** Plain: with no physics nothing stands on the ground, and nothing rides. */
    public boolean onGround() {
        return false;
    }

    public void stopRiding() {
    }

    /** Plain: game events reach no listener. */
    public void gameEvent(Holder<GameEvent> event) {
    }

    public Component getName() {
        return Component.translatable(this.getType().getDescriptionId());
    }

    public int getBlockX() {
        return Mth.floor(this.position.x);
    }

    public int getBlockZ() {
        return Mth.floor(this.position.z);
    }

    public double distanceToSqr(Vec3 pos) {
        return this.position.distanceToSqr(pos);
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void resetFallDistance() {
        this.fallDistance = 0.0F;
    }

    public void teleportTo(double x, double y, double z) {
        this.setPos(x, y, z);
    }
}
