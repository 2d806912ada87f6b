package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.IllI;
import cyou.rimuru.mrityu.mc1211.boss.MrityuBoss;

import java.util.List;

import net.minecraft.client.Minecraft;

/** The bosses the client sees: those of the level it shows. */
public final class II1ll {
    private II1ll() {}

    /** Every boss in the level the client shows. */
    public static Iterable<MrityuBoss> do_(Minecraft minecraft) {
        return minecraft.level == null ? List.of() : IllI.seenIn(minecraft.level.dimension());
    }

    /** The boss with the id, else the entity with the id, or null. */
    public static Object do__2(Minecraft minecraft, int id) {
        MrityuBoss boss = do__3(minecraft, id);
        return boss != null || minecraft.level == null ? boss : minecraft.level.getEntity(id);
    }

    /** The boss with the id, or null. */
    public static MrityuBoss do__3(Minecraft minecraft, int id) {
        for (MrityuBoss boss : do_(minecraft)) {
            if (boss.getId() == id) {
                return boss;
            }
        }
        return null;
    }
}
