// Stand-in for Minecraft 1.21.1's Player (host): a living entity with a name.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;

    protected Player(Level level, String name) {
        super(level);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getScoreboardName() {
        return this.name;
    }

    private final Inventory inventory = new Inventory();

    public Inventory getInventory() {
        return this.inventory;
    }

    @Override
    public Component getName() {
        return Component.literal(this.name);
    }

    /** Plain: no food, and stats are not kept. */
    public void causeFoodExhaustion(float exhaustion) {
    }

    public void awardStat(ResourceLocation stat, int amount) {
    }
}
