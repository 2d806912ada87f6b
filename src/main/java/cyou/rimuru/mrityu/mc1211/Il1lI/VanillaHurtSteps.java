package cyou.rimuru.mrityu.mc1211.Il1lI;

import it.unimi.dsi.fastutil.doubles.DoubleDoubleImmutablePair;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;

/** The parts of the game's hurt that the pool's own hurt does again. */
public final class VanillaHurtSteps {
    private VanillaHurtSteps() {
    }

    /** The direction a projectile knocks the entity it hits: the way the projectile moves. */
    public static DoubleDoubleImmutablePair projectileKnockback(Projectile projectile, LivingEntity entity, DamageSource source) {
        return DoubleDoubleImmutablePair.of(projectile.getDeltaMovement().x, projectile.getDeltaMovement().z);
    }

    public static void playSound(LivingEntity entity, SoundEvent sound) {
        if (sound != null) {
            entity.level().playSound(null, entity.getX(), entity.getY(), entity.getZ(), sound, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    /** The living attacker is the one who last hurt the entity. */
    public static void setLastHurtByMob(LivingEntity entity, DamageSource source) {
        if (source.getEntity() instanceof LivingEntity attacker) {
            entity.setLastHurtByMob(attacker);
        }
    }

    /** A player attacker is the player who last hurt the entity. */
    public static void setLastHurtByPlayer(LivingEntity entity, DamageSource source) {
        if (source.getEntity() instanceof Player attacker) {
            entity.setLastHurtByPlayer(attacker);
        }
    }
}
