package cyou.rimuru.mrityu.mc1211.mixin.port;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.LivingEntity;

/** Mixed into LivingEntity: the synced health's id and whether the game has let the entity die. */
public interface LivingEntityAccess {
    static EntityDataAccessor<Float> mrityu$healthId() {
        return LivingEntity.DATA_HEALTH_ID;
    }

    boolean mrityu$dead();
}
