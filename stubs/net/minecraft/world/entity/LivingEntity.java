// Stand-in for Minecraft 1.21.1's LivingEntity (host): health and status effects that run out.
// Plain: no attributes, armour or damage rules of its own.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import cyou.rimuru.mrityu.mc1211.Il1lI.l1llI;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import java.util.EnumMap;
import net.minecraft.world.InteractionHand;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private float health = this.getMaxHealth();

    protected LivingEntity(Level level) {
        super(level);
    }

    public float getHealth() {
        return this.health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, this.getMaxHealth()));
    }

    public float getMaxHealth() {
        return 20.0F;
    }

    /**
     * Takes a damage: the loader's allow-damage event may refuse it, the health drops, and the
     * after-damage event follows (the mod's holders here). Plain: no armour, no invulnerability time.
     */
    public boolean hurt(DamageSource source, float amount) {
        if (this.isRemoved() || this.isDeadOrDying() || !l1llI.do_.do__5().allowDamage(this, source, amount)) {
            return false;
        }
        this.setHealth(this.health - amount);
        l1llI.if_.do__5().afterDamage(this, source, amount, amount, false);
        return true;
    }

    public boolean isDeadOrDying() {
        return this.health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !this.isRemoved() && this.health > 0.0F;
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

    public ItemStack getMainHandItem() {
        return this.getItemInHand(InteractionHand.MAIN_HAND);
    }

    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;

    public ItemStack getItemInHand(InteractionHand hand) {
        return this.hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        this.hands.put(hand, stack);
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

    public float getAbsorptionAmount() {
        return 0.0F;
    }

    public int getArmorValue() {
        return 0;
    }
}
