package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** Damage the game itself would not deal: to a spectator, or fire to one resistant to it. */
final class VanillaDamageRules {
    private VanillaDamageRules() {
    }

    static boolean isIgnored(Entity entity, DamageSource source) {
        return entity.isSpectator() || source.is(DamageTypeTags.IS_FIRE) && entity instanceof LivingEntity living && living.hasEffect(MobEffects.FIRE_RESISTANCE);
    }
}
