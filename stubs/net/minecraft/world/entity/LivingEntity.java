// Stand-in for Minecraft 1.21.1's LivingEntity (host): health and status effects that run out.
// Plain: no attributes, armour or damage rules of its own.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import cyou.rimuru.mrityu.mc1211.Il1lI.LivingDamageEvents;
import cyou.rimuru.mrityu.mc1211.boss.l11I;
import cyou.rimuru.mrityu.mc1211.mixin.LivingEntityHurtAccess;
import cyou.rimuru.mrityu.mc1211.mixin.port.LivingEntityAccess;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.CombatTracker;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.InteractionHand;

public abstract class LivingEntity extends Entity implements LivingEntityHurtAccess, LivingEntityAccess {
    /** The synced health's id; public here as the mod's accessor (LivingEntityAccess) reads it. */
    public static final EntityDataAccessor<Float> DATA_HEALTH_ID = new EntityDataAccessor<>(0);
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();

    protected LivingEntity(Level level) {
        super(level);
        this.entityData.define(DATA_HEALTH_ID, this.getMaxHealth());
    }

    public float getHealth() {
        return this.entityData.get(DATA_HEALTH_ID);
    }

    public void setHealth(float health) {
        if (!this.mrityu$setHealth(health)) {
            this.entityData.set(DATA_HEALTH_ID, Math.max(0.0F, Math.min(health, this.getMaxHealth())));
        }
    }

    // The mod's mixin, as applied: the boss's guard may refuse a health of zero or below near a boss.
    private boolean mrityu$setHealth(float health) {
        return l11I.checkHealth(this, health);
    }

    public float getMaxHealth() {
        return 20.0F;
    }

    /**
     * Takes a damage: the loader's allow-damage event may refuse it, the health drops, and the
     * after-damage event follows (the mod's holders here). Plain: no armour, no invulnerability time.
     */
    public boolean hurt(DamageSource source, float amount) {
        if (this.mrityu$hurt(source, amount) || this.isRemoved() || this.isDeadOrDying() || !LivingDamageEvents.allowDamage.fire().allowDamage(this, source, amount)) {
            return false;
        }
        this.setHealth(this.getHealth() - amount);
        LivingDamageEvents.afterDamage.fire().afterDamage(this, source, amount, amount, false);
        if (this.isDeadOrDying()) {
            this.die(source);
        }
        return true;
    }

    // The mod's mixin, as applied: the boss's guard may refuse kill-command, out-of-world or huge damage.
    private boolean mrityu$hurt(DamageSource source, float amount) {
        return l11I.checkDamage(this, source, amount);
    }

    public boolean isDeadOrDying() {
        return this.getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !this.isRemoved() && this.getHealth() > 0.0F;
    }

    public boolean addEffect(MobEffectInstance effect) {
        this.activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return this.activeEffects.containsKey(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return this.activeEffects.get(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return this.activeEffects.values();
    }

    @Override
    public void tick() {
        super.tick();
        this.activeEffects.values().removeIf(effect -> !effect.tick());
        this.updateUsingItem();
    }

    /** Empty-handed; a player holds its selected slot. */
    public ItemStack getMainHandItem() {
        return ItemStack.EMPTY;
    }

    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? this.getMainHandItem() : ItemStack.EMPTY;
    }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = this.getItemInHand(hand);
        if (!stack.isEmpty() && !this.isUsingItem()) {
            this.useItem = stack;
            this.useItemRemaining = stack.getItem().getUseDuration(stack, this);
        }
    }

    public boolean isUsingItem() {
        return !this.useItem.isEmpty();
    }

    public ItemStack getUseItem() {
        return this.useItem;
    }

    public void stopUsingItem() {
        this.useItem = ItemStack.EMPTY;
        this.useItemRemaining = 0;
    }

    /** Each tick of use: the item's use tick, with the ticks left; the use ends when they run out. */
    protected void updateUsingItem() {
        if (this.isUsingItem()) {
            this.useItem.getItem().onUseTick(this.level(), this, this.useItem, this.useItemRemaining);
            if (--this.useItemRemaining <= 0 || this.useItem.isEmpty()) {
                this.stopUsingItem();
            }
        }
    }

    public ItemStack getOffhandItem() {
        return ItemStack.EMPTY;
    }

    public int getArmorValue() {
        return 0;
    }

    protected boolean dead;
    public int hurtTime;
    public int hurtDuration;
    private float absorption;
    private final CombatTracker combatTracker = new CombatTracker();
    private DamageSource lastDamageSource;
    private long lastDamageStamp;
    private LivingEntity lastHurtByMob;
    private Player lastHurtByPlayer;

    /** Plain: the entity is dead; no drops, no death animation. */
    public void die(DamageSource source) {
        if (!this.isRemoved() && !this.dead) {
            this.dead = true;
        }
    }

    public float getAbsorptionAmount() {
        return this.absorption;
    }

    public void setAbsorptionAmount(float absorption) {
        this.absorption = Math.max(0.0F, absorption);
    }

    /** Plain: no attributes, so no absorption beyond none. */
    public float getMaxAbsorption() {
        return 0.0F;
    }

    public CombatTracker getCombatTracker() {
        return this.combatTracker;
    }

    public void setLastHurtByMob(LivingEntity mob) {
        this.lastHurtByMob = mob;
    }

    public void setLastHurtByPlayer(Player player) {
        this.lastHurtByPlayer = player;
    }

    /** Plain: no physics. */
    public void knockback(double strength, double x, double z) {
    }

    public void indicateDamage(double x, double z) {
    }

    /** Plain: sounds are not carried to clients. */
    protected void playHurtSound(DamageSource source) {
    }

    protected SoundEvent getDeathSound() {
        return SoundEvents.GENERIC_DEATH;
    }

    // The mod's accessors (LivingEntityHurtAccess, LivingEntityAccess), as applied.
    @Override
    public void mrityu$setLastDamageSource(DamageSource source) {
        this.lastDamageSource = source;
    }

    @Override
    public void mrityu$setLastDamageStamp(long stamp) {
        this.lastDamageStamp = stamp;
    }

    @Override
    public void mrityu$playHurtSound(DamageSource source) {
        this.playHurtSound(source);
    }

    @Override
    public SoundEvent mrityu$deathSound() {
        return this.getDeathSound();
    }

    @Override
    public boolean mrityu$dead() {
        return this.dead;
    }
}
