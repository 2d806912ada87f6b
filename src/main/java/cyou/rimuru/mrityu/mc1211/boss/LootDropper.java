package cyou.rimuru.mrityu.mc1211.boss;

import cyou.rimuru.mrityu.mc1211.content.ModItems;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

/** The loot beyond the boss's own drop: one more drop for each tier of the boss's variant. */
final class LootDropper {
    private LootDropper() {
    }

    static void drop(ServerLevel level, MrityuBoss boss) {
        boss.dropItem(level, new ItemStack(ModItems.BOSS_DROP, boss.getClampedTier()));
    }
}
