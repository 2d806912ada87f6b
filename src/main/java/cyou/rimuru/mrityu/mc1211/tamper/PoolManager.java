package cyou.rimuru.mrityu.mc1211.tamper;

import cyou.rimuru.mrityu.mc1211.mixin.port.LivingEntityAccess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;

/**
 * The players' health pools, by player UUID. A player linked to a boss has a pool of 4000 points in
 * place of the game's health (200 points to a point of health); every hit, death, refill and respawn of
 * such a player goes through here. Each change counts up the pool's version. A pool is saved as an
 * image sealed with the vault's tag under a stamp of its player, so an image that was edited, or that
 * belongs to another player, is refused.
 */
public final class PoolManager {
    private static final float FULL = 4000.0F;
    private static final float SCALE = 200.0F;
    private static final float LOW = 1000.0F;
    // Ticks after a hit in which only a hit that passes the cooldown lands, as the game's invulnerability.
    private static final int COOLDOWN = 10;
    // Ticks after a respawn in which the player is not linked again.
    private static final int GRACE = 60;
    private static final int IMAGE_SIZE = 45;

    private final Map<UUID, Pool> pools = new ConcurrentHashMap<>();
    private final List<PoolReport> reports = new ArrayList<>();
    private MinecraftServer server;

    PoolManager() {
    }

    /** Binds to the server and opens the vault on it. */
    public void bind(MinecraftServer bound) {
        if (this.server != bound) {
            if (this.server != null) {
                cyou.rimuru.mrityu.mc1211.vault.III1.close(this.server);
            }
            this.server = bound;
            cyou.rimuru.mrityu.mc1211.vault.III1.open(bound);
        }
    }

    /** Ready on the server: bound to it, with the vault open on it. */
    public boolean isReady(MinecraftServer on) {
        return this.server == on && cyou.rimuru.mrityu.mc1211.vault.III1.isOpen(on);
    }

    /** The tick's first work: a player back as a new instance is seen in it; if it had died, its death is over. */
    public void trackNewInstances(MinecraftServer on) {
        if (this.server != on) {
            return;
        }
        this.pools.forEach((id, pool) -> {
            ServerPlayer current = on.getPlayerList().getPlayer(id);
            if (current != null && pool.player != null && pool.player != current && pool.player.isRemoved()) {
                this.finishDeath(current);
                pool.player = current;
            }
        });
    }

    /** The players whose death is still to be carried out since an earlier tick; null while not ready. */
    public ServerPlayer[] pendingDeaths(MinecraftServer on) {
        if (!this.isReady(on)) {
            return null;
        }
        List<ServerPlayer> batch = new ArrayList<>();
        for (Pool pool : this.pools.values()) {
            if (pool.dead != null && pool.pending && pool.pendingTick < on.getTickCount()) {
                batch.add(pool.dead);
            }
        }
        return batch.toArray(new ServerPlayer[0]);
    }

    public boolean isLinked(UUID id) {
        Pool pool = this.pools.get(id);
        return pool != null && pool.active;
    }

    /** The pool's points; -1 without a pool. */
    public float points(UUID id) {
        Pool pool = this.pools.get(id);
        return pool != null && pool.active ? pool.points : -1.0F;
    }

    /** The pool in points of the game's health; -1 without a pool. */
    public float pointsAsHealth(UUID id) {
        Pool pool = this.pools.get(id);
        return pool != null && pool.active ? pool.points / SCALE : -1.0F;
    }

    /** The boss the player is linked to. */
    public UUID linkedBoss(UUID id) {
        Pool pool = this.pools.get(id);
        return pool != null && pool.active ? pool.boss : null;
    }

    /** The damage the player still owes. */
    public float owedDamage(UUID id) {
        Pool pool = this.pools.get(id);
        return pool != null ? pool.owed : 0.0F;
    }

    /** The pool's version; -1 without a pool. */
    public long version(UUID id) {
        Pool pool = this.pools.get(id);
        return pool != null ? pool.version : -1L;
    }

    /** This instance of the player has died in its pool and not respawned. */
    public boolean isDeadInPool(ServerPlayer player) {
        Pool pool = this.pools.get(player.getUUID());
        return pool != null && pool.dead == player;
    }

    /** The game has let the player die. */
    public boolean isDeadInGame(ServerPlayer player) {
        return ((LivingEntityAccess) player).mrityu$dead();
    }

    /**
     * The death of the player is carried out. Called with a new instance of the player, the death is
     * over: the pool ends and the player has a grace before it is linked again.
     */
    public void finishDeath(ServerPlayer player) {
        Pool pool = this.pools.get(player.getUUID());
        if (pool == null) {
            return;
        }
        pool.pending = false;
        if (pool.dead != null && pool.dead != player) {
            pool.dead = null;
            pool.player = player;
            pool.active = false;
            pool.boss = null;
            pool.points = FULL;
            pool.owed = 0.0F;
            pool.graceUntil = player.server.getTickCount() + GRACE;
            pool.version++;
        }
    }

    /** The game's health of a linked player is gone: the player is dead in its pool too. */
    public void markDead(ServerPlayer player) {
        Pool pool = this.pools.get(player.getUUID());
        if (pool != null && pool.active && pool.dead == null) {
            pool.player = player;
            pool.points = 0.0F;
            pool.dead = player;
            pool.version++;
        }
    }

    public Iterable<ServerPlayer> deadPlayers() {
        List<ServerPlayer> dead = new ArrayList<>();
        for (Pool pool : this.pools.values()) {
            if (pool.dead != null) {
                dead.add(pool.dead);
            }
        }
        return dead;
    }

    /**
     * A hit on the player's pool. Flags: 1 from a boss or the mod (it links an unlinked player to the
     * attacker), 2 passes the cooldown, 4 a kill or boss type (passes the cooldown too), 8 a marked hit
     * (counted); all four charge owed damage. Null when the hit does not land.
     */
    public PoolHit hit(ServerPlayer player, UUID attacker, float amount, int flags) {
        Pool pool = this.pools.get(player.getUUID());
        int now = player.server.getTickCount();
        if (pool != null && pool.dead == player || !(amount > 0.0F)) {
            return null;
        }
        boolean linked = false;
        if (pool == null || !pool.active) {
            if ((flags & 1) == 0 || attacker == null || this.inGrace(player)) {
                return null;
            }
            pool = this.link(player, attacker);
            linked = true;
        }
        boolean fresh = now >= pool.cooldownUntil;
        if (!fresh && (flags & 6) == 0) {
            return null;
        }
        float before = pool.points;
        pool.points = Math.max(0.0F, before - amount);
        pool.player = player;
        if (fresh) {
            pool.cooldownUntil = now + COOLDOWN;
        }
        if ((flags & 8) != 0) {
            pool.marked++;
        }
        if (flags == 15) {
            pool.owed = Math.max(0.0F, pool.owed - amount);
        }
        boolean lethal = pool.points <= 0.0F;
        if (lethal) {
            pool.dead = player;
            pool.pending = true;
            pool.pendingTick = now;
        }
        pool.version++;
        return new PoolHit(before, pool.points, lethal, fresh, linked);
    }

    /** The game sets the health of a linked player: the change goes to the pool, which it cannot empty. */
    public void setHealth(ServerPlayer player, float health) {
        Pool pool = this.pools.get(player.getUUID());
        if (pool != null && pool.active && pool.dead == null) {
            pool.points = Mth.clamp(pool.points + (health - player.getHealth()) * SCALE, Math.min(pool.points, 1.0F), FULL);
            pool.version++;
        }
    }

    /** Links the player to the boss: 1 a new pool (the game's vitals are refilled), 2 another boss, 0 neither. */
    public int linkToBoss(ServerPlayer player, UUID boss) {
        Pool pool = this.pools.get(player.getUUID());
        if (pool != null && pool.dead == player || this.inGrace(player)) {
            return 0;
        }
        if (pool == null || !pool.active) {
            this.link(player, boss);
            return 1;
        }
        if (!boss.equals(pool.boss)) {
            pool.boss = boss;
            pool.version++;
            return 2;
        }
        return 0;
    }

    private Pool link(ServerPlayer player, UUID boss) {
        Pool pool = this.pools.computeIfAbsent(player.getUUID(), id -> new Pool());
        pool.player = player;
        pool.active = true;
        pool.boss = boss;
        pool.points = FULL;
        pool.owed = 0.0F;
        pool.health = player.getHealth();
        pool.absorption = player.getAbsorptionAmount();
        pool.version++;
        return pool;
    }

    /** Ends the player's pool: the game's health it held, or null without a pool. */
    public HeldHealth endPool(ServerPlayer player) {
        Pool pool = this.pools.get(player.getUUID());
        return pool != null && pool.active ? this.unlink(player.getUUID(), pool) : null;
    }

    /** Ends the pools linked to a boss that is gone: the game's health each held. */
    public Iterable<HeldHealth> endPoolsOfBoss(UUID boss) {
        List<HeldHealth> held = new ArrayList<>();
        this.pools.forEach((id, pool) -> {
            if (pool.active && boss.equals(pool.boss)) {
                held.add(this.unlink(id, pool));
            }
        });
        return held;
    }

    private HeldHealth unlink(UUID id, Pool pool) {
        pool.active = false;
        pool.boss = null;
        pool.owed = 0.0F;
        pool.version++;
        return new HeldHealth(id, pool.health, pool.absorption);
    }

    /** The player is in the grace after a respawn. */
    public boolean inGrace(ServerPlayer player) {
        Pool pool = this.pools.get(player.getUUID());
        return pool != null && player.server.getTickCount() < pool.graceUntil;
    }

    public boolean isLinkedTo(ServerPlayer player, UUID boss) {
        Pool pool = this.pools.get(player.getUUID());
        return pool != null && pool.active && boss.equals(pool.boss);
    }

    /** The HUD's flags: 1 linked, 2 low, 4 a full resend was asked for (asked once). */
    public int hudFlags(ServerPlayer player) {
        Pool pool = this.pools.get(player.getUUID());
        if (pool == null) {
            return 0;
        }
        int flags = (pool.active ? 1 : 0) | (pool.active && pool.points < LOW ? 2 : 0) | (pool.resend ? 4 : 0);
        pool.resend = false;
        return flags;
    }

    /** The player joined or came back: its pool knows the instance and the HUD is sent in full. */
    public void playerJoined(ServerPlayer player) {
        Pool pool = this.pools.get(player.getUUID());
        if (pool != null) {
            pool.player = player;
            pool.resend = true;
        }
    }

    /** The pool is held while it owes damage: it is charged before the pool is let go. */
    public boolean owesDamage(UUID id) {
        return this.owedDamage(id) > 0.0F;
    }

    public Iterable<UUID> playerIds() {
        return new ArrayList<>(this.pools.keySet());
    }

    /** The pool's image sealed with the vault's tag; null without a pool or while the vault is closed. */
    public byte[] sealedImage(UUID id) {
        Pool pool = this.pools.get(id);
        if (pool == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeLong(pool.version);
            out.writeBoolean(pool.active);
            out.writeLong(pool.boss == null ? 0L : pool.boss.getMostSignificantBits());
            out.writeLong(pool.boss == null ? 0L : pool.boss.getLeastSignificantBits());
            out.writeFloat(pool.points);
            out.writeFloat(pool.owed);
            out.writeFloat(pool.health);
            out.writeFloat(pool.absorption);
            out.writeInt(pool.marked);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return cyou.rimuru.mrityu.mc1211.vault.III1.seal(stamp(id), bytes.toByteArray());
    }

    /** Loads a saved image: 1 loaded, 0 not newer than the pool held, 2 refused (its tag fails). */
    public int loadImage(UUID id, byte[] image) {
        if (!cyou.rimuru.mrityu.mc1211.vault.III1.check(stamp(id), image) || image.length != IMAGE_SIZE + 32) {
            synchronized (this.reports) {
                this.reports.add(new PoolReport(id, "pool image refused", image == null ? 0 : image.length, true));
            }
            return 2;
        }
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(image, 0, IMAGE_SIZE))) {
            long version = in.readLong();
            Pool held = this.pools.get(id);
            if (held != null && held.version >= version) {
                return 0;
            }
            Pool pool = held != null ? held : new Pool();
            pool.version = version;
            pool.active = in.readBoolean();
            UUID boss = new UUID(in.readLong(), in.readLong());
            pool.boss = pool.active ? boss : null;
            pool.points = in.readFloat();
            pool.owed = in.readFloat();
            pool.health = in.readFloat();
            pool.absorption = in.readFloat();
            pool.marked = in.readInt();
            this.pools.put(id, pool);
            return 1;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // Binds an image to its player: another player's image fails the tag.
    private static long stamp(UUID id) {
        return id.getMostSignificantBits() * 31L + id.getLeastSignificantBits();
    }

    /** The reports since the last call. */
    public Iterable<PoolReport> drainReports() {
        synchronized (this.reports) {
            List<PoolReport> drained = new ArrayList<>(this.reports);
            this.reports.clear();
            return drained;
        }
    }

    /** Whether the attacker's damage reaches the player: the player is linked to it. */
    public boolean attackerReaches(UUID player, UUID attacker) {
        Pool pool = this.pools.get(player);
        return pool != null && pool.active && attacker != null && attacker.equals(pool.boss);
    }

    /** The marked hits the player took. */
    public int markedHits(UUID player) {
        Pool pool = this.pools.get(player);
        return pool != null ? pool.marked : 0;
    }

    /** An attack of the boss the player is linked to hit the player: the damage is owed. */
    public void oweAttack(UUID player, UUID attacker, float damage, boolean phase) {
        this.owe(player, attacker, damage);
    }

    /** As oweAttack; whether the damage was owed. */
    public boolean tryOweAttack(Object log, UUID player, UUID attacker, float damage, int targetHealth, boolean phase, boolean fall) {
        return this.owe(player, attacker, damage);
    }

    private boolean owe(UUID player, UUID attacker, float damage) {
        Pool pool = this.pools.get(player);
        if (!this.attackerReaches(player, attacker) || !(damage > 0.0F) || pool.dead != null) {
            return false;
        }
        pool.owed += damage;
        pool.version++;
        return true;
    }

    /** An attack of the boss the player is linked to killed the player: its death is to be carried out. */
    public void attackKilled(Object log, UUID player, UUID attacker, boolean phase) {
        Pool pool = this.pools.get(player);
        if (this.attackerReaches(player, attacker) && pool.player != null && pool.dead == null) {
            pool.points = 0.0F;
            pool.dead = pool.player;
            pool.pending = true;
            pool.pendingTick = pool.player.server.getTickCount();
            pool.version++;
        }
    }

    private static final class Pool {
        ServerPlayer player;
        boolean active;
        UUID boss;
        float points = FULL;
        float owed;
        float health;
        float absorption;
        int marked;
        long version;
        int cooldownUntil;
        int graceUntil;
        ServerPlayer dead;
        boolean pending;
        int pendingTick;
        boolean resend;
    }

    /** A hit on a pool: the points before and after, whether it killed, whether it shows, whether it linked. */
    public record PoolHit(float before, float after, boolean lethal, boolean shown, boolean linked) {
    }

    /** The game's health a pool held for its player. */
    public record HeldHealth(UUID playerId, float health, float absorption) {
    }

    /** A report: the player, what happened, a detail, whether the operators are told. */
    public record PoolReport(UUID playerId, String reason, Object detail, boolean notifyOperators) {
    }
}
