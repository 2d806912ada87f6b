package cyou.rimuru.mrityu.mc1211.boss;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The registry of live bosses, and their server tick: each tick it ticks every boss, writes the
 * records that changed, puts away a boss nobody is near and restores a waiting one when a player is
 * in its level again.
 */
public final class BossRegistry {
    private static final Map<UUID, MrityuBoss> bosses = new LinkedHashMap<>();

    private BossRegistry() {
    }

    /** Spawns a fresh boss at the position, facing the yaw. */
    public static MrityuBoss spawn(ServerLevel level, Vec3 at, float yaw) {
        SpawnRequest req = new SpawnRequest(UUID.randomUUID(), 0, 0, null);
        req.seed = level.dimension().location().hashCode();
        req.persistent = true;
        req.withIntro = true;
        req.atFirstStage = true;
        MrityuBoss boss = MrityuBoss.createFull(level.getServer(), req, req.seed, level, at);
        if (boss != null) {
            boss.setYRot(yaw);
            boss.yRotO = yaw;
            bosses.put(boss.getUUID(), boss);
            BossUtil.sync(boss);
        }
        return boss;
    }

    /** The live bosses. */
    public static Collection<MrityuBoss> all() {
        return bosses.values();
    }

    /** The bosses in the level, as a list of the caller's own. */
    static List<MrityuBoss> inLevel(ServerLevel level) {
        List<MrityuBoss> found = new ArrayList<>();
        for (MrityuBoss boss : bosses.values()) {
            if (boss.level() == level) {
                found.add(boss);
            }
        }
        return found;
    }

    /** The live bosses in the dimension: in one process, what a client there sees. */
    public static List<MrityuBoss> seenIn(ResourceKey<Level> dimension) {
        List<MrityuBoss> found = new ArrayList<>();
        for (MrityuBoss boss : bosses.values()) {
            if (boss.level().dimension().equals(dimension)) {
                found.add(boss);
            }
        }
        return found;
    }

    static MrityuBoss get(UUID id) {
        return bosses.get(id);
    }

    /** The boss is live on the server or waits in its records to be restored. */
    static boolean isKnown(MinecraftServer server, UUID id) {
        MrityuBoss boss = bosses.get(id);
        return boss != null ? boss.level().getServer() == server : BossSpawns.has(id);
    }

    /** The bosses of the level that are not defeated. */
    static List<MrityuBoss> undefeatedIn(ServerLevel level) {
        List<MrityuBoss> found = inLevel(level);
        found.removeIf(MrityuBoss::isDefeated);
        return found;
    }

    /** A boss may be put back at the position. */
    static boolean canPlaceAt(ServerLevel level, BlockPos pos) {
        return !level.isOutsideBuildHeight(pos);
    }

    static void remove(MrityuBoss boss) {
        bosses.remove(boss.getUUID(), boss);
    }

    /** The server tick of the bosses. */
    public static void tick(MinecraftServer server) {
        BossSpawns.load(server);
        bosses.values().removeIf(boss -> boss.level().getServer() != server);
        for (SpawnRequest req : BossSpawns.waiting(bosses)) {
            ServerLevel level = req.getLevel(server);
            if (level != null && !level.players().isEmpty()) {
                restore(server, req);
            }
        }
        for (MrityuBoss boss : new ArrayList<>(bosses.values())) {
            if (boss.isRemoved()) {
                bosses.remove(boss.getUUID());
                continue;
            }
            try {
                boss.tick();
                boss.tickSync();
                if (boss.needsSync || boss.tickCount % 20 == 0) {
                    BossUtil.sync(boss);
                }
                if (boss.canDespawn()) {
                    BossUtil.sync(boss);
                    boss.discard();
                }
            } catch (RuntimeException | LinkageError error) {
                MrityuDemo.LOGGER.warn("Boss {} stopped its tick: {}", boss.getUUID(), error.toString());
            }
        }
        if (BossSpawns.isPending()) {
            BossSpawns.flush(server);
        }
    }

    private static void restore(MinecraftServer server, SpawnRequest req) {
        try {
            MrityuBoss boss = MrityuBoss.create(server, req, req.seed);
            if (boss != null) {
                bosses.put(boss.getUUID(), boss);
            } else {
                BossSpawns.forget(req.id);
            }
        } catch (RuntimeException | LinkageError error) {
            BossSpawns.skip(req.id);
            MrityuDemo.LOGGER.warn("Boss {} not restored: {}", req.id, error.toString());
        }
    }
}
