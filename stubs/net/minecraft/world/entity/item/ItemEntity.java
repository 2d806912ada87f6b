// Stand-in for Minecraft 1.21.1's ItemEntity (host): an item stack lying in the world.
package net.minecraft.world.entity.item;

import java.util.UUID;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;
    private int pickupDelay;
    private UUID target;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level);
        this.setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() {
        return this.item;
    }

    public void setDefaultPickUpDelay() {
        this.pickupDelay = 10;
    }

    /** Only this player may pick the item up. */
    public void setTarget(UUID target) {
        this.target = target;
    }
}
