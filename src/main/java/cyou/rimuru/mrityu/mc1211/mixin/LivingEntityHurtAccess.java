package cyou.rimuru.mrityu.mc1211.mixin;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;

/**
 * Mixed into LivingEntity: the parts of the game's hurt that are not public, for the pool's own hurt
 * (the last damage source and its time, the hurt sound, the death sound).
 */
public interface LivingEntityHurtAccess {
    void mrityu$setLastDamageSource(DamageSource source);

    void mrityu$setLastDamageStamp(long stamp);

    void mrityu$playHurtSound(DamageSource source);

    SoundEvent mrityu$deathSound();
}
