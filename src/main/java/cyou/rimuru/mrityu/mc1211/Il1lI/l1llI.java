package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * The living-damage events: allowDamage asks whether an entity may take a damage (any listener can refuse
 * it), afterDamage tells that an entity took one.
 */
public final class l1llI {
    public static final ModEvent<III1> do_ = new ModEvent<>(listeners -> (entity, source, amount) -> {
        for (III1 listener : listeners) {
            if (!listener.allowDamage(entity, source, amount)) {
                return false;
            }
        }
        return true;
    });
    public static final ModEvent<IIII> if_ = new ModEvent<>(listeners -> (entity, source, baseAmount, taken, blocked) -> {
        for (IIII listener : listeners) {
            listener.afterDamage(entity, source, baseAmount, taken, blocked);
        }
    });

    private l1llI() {
    }

    @FunctionalInterface
    public interface III1 {
        boolean allowDamage(LivingEntity entity, DamageSource source, float amount);
    }

    @FunctionalInterface
    public interface IIII {
        void afterDamage(LivingEntity entity, DamageSource source, float baseAmount, float taken, boolean blocked);
    }
}
