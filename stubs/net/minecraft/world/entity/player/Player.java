// Stand-in for Minecraft 1.21.1's Player (host): a living entity with a name, an inventory (the selected
// slot is in the main hand), hunger, cooldowns and abilities.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.network.chat.Component;

public abstract class Player extends LivingEntity {
    private final String name;
    public int experienceLevel;
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final Abilities abilities = new Abilities();

    protected Player(Level level, String name) {
        super(level);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getScoreboardName() {
        return this.name;
    }

    @Override
    public ItemStack getMainHandItem() {
        return this.inventory.getItem(this.inventory.selected);
    }

    public Inventory getInventory() {
        return this.inventory;
    }

    public FoodData getFoodData() {
        return this.foodData;
    }

    public ItemCooldowns getCooldowns() {
        return this.cooldowns;
    }

    public Abilities getAbilities() {
        return this.abilities;
    }

    /** Stand-in: messages are not carried to the client. */
    public void displayClientMessage(Component message, boolean overlay) {
    }

    public boolean isCreative() {
        return this.abilities.instabuild;
    }

    /** Stand-in: no attack timer, so an attack is always at full strength. */
    public float getAttackStrengthScale(float partialTick) {
        return 1.0F;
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
