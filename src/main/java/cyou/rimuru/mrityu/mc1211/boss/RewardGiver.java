package cyou.rimuru.mrityu.mc1211.boss;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;

/** Hands the defeat's drops out to the players who fought, the most damage first, one drop each in turn. */
final class RewardGiver {
    private RewardGiver() {
    }

    static void give(ServerLevel level, MrityuBoss boss, List<ItemEntity> drops) {
        List<Map.Entry<UUID, Float>> fighters = new ArrayList<>(boss.getBrain().getLedger().dealt.entrySet());
        fighters.removeIf(entry -> level.getServer().getPlayerList().getPlayer(entry.getKey()) == null);
        if (fighters.isEmpty()) {
            return;
        }
        fighters.sort(Map.Entry.<UUID, Float>comparingByValue().reversed());
        for (int i = 0; i < drops.size(); i++) {
            drops.get(i).setTarget(fighters.get(i % fighters.size()).getKey());
        }
    }
}
