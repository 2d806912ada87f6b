// Stand-in for Minecraft 1.21.1's ServerPlayer (host): a player on the server with its connection.
package net.minecraft.server.level;

import cyou.rimuru.mrityu.mc1211.boss.DeathGuard;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import java.util.Set;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(server, this);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) this.level();
    }

    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        this.setLevel(level);
        this.setPos(x, y, z);
        return true;
    }
    @Override
    public boolean hurt(DamageSource source, float amount) {
        Boolean taken = this.mrityu$hurt(source, amount);
        return taken != null ? taken : super.hurt(source, amount);
    }

    // The mod's mixin, as applied: a tracked player takes the damage in the mod's pool instead.
    private Boolean mrityu$hurt(DamageSource source, float amount) {
        return DeathGuard.isTrackedNow(this) ? DeathGuard.tryHurt(this.serverLevel(), this, source, amount) : null;
    }

    @Override
    public void die(DamageSource source) {
        if (!this.mrityu$die()) {
            super.die(source);
        }
    }

    // The mod's mixin, as applied: a tracked player with points left does not die.
    private boolean mrityu$die() {
        return DeathGuard.tryCancelDeath(this, this.getHealth());
    }

    @Override
    public void setHealth(float health) {
        if (!this.mrityu$setHealth(health)) {
            super.setHealth(health);
        }
    }

    // The mod's mixin, as applied: a tracked player's health is set in the mod's pool.
    private boolean mrityu$setHealth(float health) {
        if (!DeathGuard.isTrackedNow(this)) {
            return false;
        }
        DeathGuard.setHealthClamped(this, health);
        return true;
    }

    /** Plain: no respawn blocks, so no respawn position of its own. */
    public BlockPos getRespawnPosition() {
        return null;
    }

    /** Plain: the world spawn of the overworld. */
    public DimensionTransition findRespawnPositionAndUseSpawnBlock(boolean keepInventory, DimensionTransition.PostDimensionTransition post) {
        ServerLevel level = this.server.overworld();
        BlockPos spawn = level.getSharedSpawnPos();
        return new DimensionTransition(level, new Vec3(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5), Vec3.ZERO, 0.0F, 0.0F, false, post);
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != this.level()) {
            level.addDuringTeleport(this);
        }
        this.setPos(x, y, z);
        this.setYRot(yRot);
        this.setXRot(xRot);
    }

    /** Plain: sounds are not carried to the client. */
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}
