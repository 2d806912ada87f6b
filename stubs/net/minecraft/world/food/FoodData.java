// Stand-in for Minecraft 1.21.1's FoodData (host): a player's hunger. Plain: it stays full.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;

    public int getFoodLevel() {
        return this.foodLevel;
    }
}
