package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * The living-damage events: allowDamage asks whether an entity may take a damage (any listener can refuse
 * it), afterDamage tells that an entity took one.
 */
public final class LivingDamageEvents {
    public static final ModEvent<AllowDamage> allowDamage = new ModEvent<>(listeners -> (entity, source, amount) -> {
        for (AllowDamage listener : listeners) {
            if (!listener.allowDamage(entity, source, amount)) {
                return false;
            }
        }
        return true;
    });
    public static final ModEvent<AfterDamage> afterDamage = new ModEvent<>(listeners -> (entity, source, baseAmount, taken, blocked) -> {
        for (AfterDamage listener : listeners) {
            listener.afterDamage(entity, source, baseAmount, taken, blocked);
        }
    });

    private LivingDamageEvents() {
    }

    @FunctionalInterface
    public interface AllowDamage {
        boolean allowDamage(LivingEntity entity, DamageSource source, float amount);
    }

    @FunctionalInterface
    public interface AfterDamage {
        void afterDamage(LivingEntity entity, DamageSource source, float baseAmount, float taken, boolean blocked);
    }
}
