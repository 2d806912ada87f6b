package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;

/** The entity's synced values as the game stores them, by id. */
public final class SynchedDataAccess {
    private SynchedDataAccess() {
    }

    public static SynchedEntityData.DataItem<?>[] itemsById(Entity entity) {
        return entity.getEntityData().itemsById;
    }
}
