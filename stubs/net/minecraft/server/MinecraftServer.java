// Stand-in for Minecraft 1.21.1's MinecraftServer (host): the overworld, the nether and the end, the
// player list, queued tasks and the tick loop. Plain: the world save is kept in memory. The levels
// field is public here as the mod's access widener makes it.
package net.minecraft.server;

import cyou.rimuru.mrityu.mc1211.Il1lI.ServerLifecycleEvents;
import cyou.rimuru.mrityu.mc1211.Il1lI.ServerTickEvents;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.function.BooleanSupplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    public final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    public int tickCount;
    private final PlayerList playerList = new PlayerList(this);
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Thread serverThread = Thread.currentThread();
    private boolean running = true;

    public MinecraftServer() {
        this(new HashMap<>());
    }

    /** A server over a world save: per dimension, the saved data tags by name. */
    public MinecraftServer(Map<ResourceKey<Level>, Map<String, CompoundTag>> save) {
        for (ResourceKey<Level> dimension : java.util.List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            this.levels.put(dimension, new ServerLevel(this, dimension, save.computeIfAbsent(dimension, key -> new HashMap<>())));
        }
        // The levels are loaded: where the loader fires its server-started event, the mod's own holder here.
        ServerLifecycleEvents.serverStarted.fire().onServerStarted(this);
    }

    public ServerLevel overworld() {
        return this.levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return this.levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return this.levels.values();
    }

    public PlayerList getPlayerList() {
        return this.playerList;
    }

    public int getTickCount() {
        return this.tickCount;
    }

    public boolean isRunning() {
        return this.running;
    }

    public boolean isSameThread() {
        return Thread.currentThread() == this.serverThread;
    }

    public void execute(Runnable task) {
        synchronized (this.tasks) {
            this.tasks.add(task);
        }
    }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        this.tickCount++;
        Runnable task;
        while ((task = this.pollTask()) != null) {
            task.run();
        }
        for (ServerLevel level : this.getAllLevels()) {
            level.tick();
        }
        // The end of the tick, where the loader fires its server tick event: the mod's own holder here.
        ServerTickEvents.endServerTick.fire().onServerTick(this);
    }

    private Runnable pollTask() {
        synchronized (this.tasks) {
            return this.tasks.poll();
        }
    }

    /** Saves every level's data and stops, firing the stopping and stopped events around it. */
    public void stopServer() {
        ServerLifecycleEvents.serverStopping.fire().onServerStopping(this);
        for (ServerLevel level : this.getAllLevels()) {
            level.getDataStorage().save();
        }
        this.running = false;
        ServerLifecycleEvents.serverStopped.fire().onServerStopped(this);
    }

    private Path worldPath;

    /** A place in the world folder; the stand-in's world folder is a new temporary one. */
    public Path getWorldPath(LevelResource resource) {
        if (this.worldPath == null) {
            try {
                this.worldPath = Files.createTempDirectory("world");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return this.worldPath.resolve(resource.getId()).normalize();
    }
}
