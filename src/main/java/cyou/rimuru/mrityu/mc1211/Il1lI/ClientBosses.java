package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.BossRegistry;
import cyou.rimuru.mrityu.mc1211.boss.MrityuBoss;

import java.util.List;

import net.minecraft.client.Minecraft;

/** The bosses the client sees: those of the level it shows. */
public final class ClientBosses {
    private ClientBosses() {}

    /** Every boss in the level the client shows. */
    public static Iterable<MrityuBoss> inLevel(Minecraft minecraft) {
        return minecraft.level == null ? List.of() : BossRegistry.seenIn(minecraft.level.dimension());
    }

    /** The boss with the id, else the entity with the id, or null. */
    public static Object bossOrEntity(Minecraft minecraft, int id) {
        MrityuBoss boss = bossById(minecraft, id);
        return boss != null || minecraft.level == null ? boss : minecraft.level.getEntity(id);
    }

    /** The boss with the id, or null. */
    public static MrityuBoss bossById(Minecraft minecraft, int id) {
        for (MrityuBoss boss : inLevel(minecraft)) {
            if (boss.getId() == id) {
                return boss;
            }
        }
        return null;
    }
}
