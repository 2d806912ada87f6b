/*
 * Checks how PoolManager handles a player linked to a boss. Hits come out of a 4000-point pool
 * under a cooldown, death is held until the next server tick, and relinking is blocked for a grace
 * period. Saved pool images load only with a valid tag and only for their own player. Damage a
 * boss owes is charged on its next hit. Sealing images and listing pending deaths both need
 * bind(server) first. The vault is closed after each test so the next one starts with it closed.
 */
package cyou.rimuru.mrityu.mc1211.tamper;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.mrityu.mc1211.vault.III1;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PoolManagerTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh server, player and pool
     * manager.
     */
    private final MinecraftServer server = new MinecraftServer();
    private final ServerPlayer player = new ServerPlayer(this.server, this.server.overworld(), "Player");
    private final UUID id = this.player.getUUID();
    private final UUID boss = UUID.randomUUID();
    private final PoolManager pools = new PoolManager();

    @AfterEach
    void closeVault() {
        III1.close(this.server);
    }

    @Test
    void aLinkedPlayerTakesHitsInItsPoolDiesThereAndRespawnsIntoAGrace() {
        // linkToBoss returns 1 for a new link, and a linked player's points show as 20 health.
        assertEquals(1, this.pools.linkToBoss(this.player, this.boss));
        assertEquals(20.0F, this.pools.pointsAsHealth(this.id));
        // A hit of 1500 on the 4000-point pool leaves 2500.
        PoolManager.PoolHit hit = this.pools.hit(this.player, this.boss, 1500.0F, 1);
        assertEquals(2500.0F, hit.after());
        assertTrue(hit.shown() && !hit.lethal());
        // Inside the cooldown only a hit that passes it lands, and it does not show.
        assertNull(this.pools.hit(this.player, this.boss, 100.0F, 1));
        // A hit with cause 2 gets through the cooldown but does not show.
        assertFalse(this.pools.hit(this.player, this.boss, 100.0F, 2).shown());

        // A hit of 5000 is lethal. Once the player is dead in the pool, further hits return null.
        assertTrue(this.pools.hit(this.player, this.boss, 5000.0F, 4).lethal());
        assertTrue(this.pools.isDeadInPool(this.player));
        assertNull(this.pools.hit(this.player, this.boss, 1.0F, 4));
        // pendingDeaths returns null before bind. After bind it stays empty until a server tick
        // has passed.
        assertNull(this.pools.pendingDeaths(this.server));
        this.pools.bind(this.server);
        assertEquals(0, this.pools.pendingDeaths(this.server).length);
        this.server.tickCount++;
        assertArrayEquals(new ServerPlayer[]{this.player}, this.pools.pendingDeaths(this.server));

        ServerPlayer respawned = new ServerPlayer(this.server, this.server.overworld(), "Player");
        // finishDeath is given the respawned player object, which has the same UUID. It clears the
        // death and ends the link.
        this.pools.finishDeath(respawned);
        assertFalse(this.pools.isDeadInPool(respawned) || this.pools.isLinked(this.id));
        assertEquals(0, this.pools.pendingDeaths(this.server).length);
        // During the grace period linkToBoss returns 0. Sixty ticks later it links again and
        // returns 1.
        assertEquals(0, this.pools.linkToBoss(respawned, this.boss));
        this.server.tickCount += 60;
        assertEquals(1, this.pools.linkToBoss(respawned, this.boss));
    }

    @Test
    void aSavedPoolLoadsOnlyWithItsTagAndOnlyForItsPlayer() {
        this.pools.linkToBoss(this.player, this.boss);
        this.pools.hit(this.player, this.boss, 1000.0F, 1);
        // No image is sealed before bind. After the 1000 hit, a loaded image restores 3000 points
        // and the boss link.
        assertNull(this.pools.sealedImage(this.id));
        this.pools.bind(this.server);
        byte[] image = this.pools.sealedImage(this.id);

        PoolManager loaded = new PoolManager();
        assertEquals(1, loaded.loadImage(this.id, image));
        assertEquals(3000.0F, loaded.points(this.id));
        assertEquals(this.boss, loaded.linkedBoss(this.id));
        // Loading the same image a second time returns 0.
        assertEquals(0, loaded.loadImage(this.id, image));

        PoolManager other = new PoolManager();
        byte[] edited = image.clone();
        edited[26] ^= 1; // a bit of the points
        // Both a changed bit and a different player id return 2 and leave the player unlinked.
        // Each of these adds one report.
        assertEquals(2, other.loadImage(this.id, edited));
        assertEquals(2, other.loadImage(UUID.randomUUID(), image));
        assertFalse(other.isLinked(this.id));
        List<PoolManager.PoolReport> reports = new ArrayList<>();
        other.drainReports().forEach(reports::add);
        assertEquals(2, reports.size());
        assertTrue(reports.get(0).notifyOperators());
        // drainReports empties the queue, so a second call finds nothing.
        assertFalse(other.drainReports().iterator().hasNext());
    }

    @Test
    void owedDamageIsHeldUntilItIsChargedAndTheGameCannotEmptyThePool() {
        this.pools.linkToBoss(this.player, this.boss);
        // A debt owed for a boss the player is not linked to is not recorded.
        this.pools.oweAttack(this.id, UUID.randomUUID(), 300.0F, false);
        assertFalse(this.pools.owesDamage(this.id));
        this.pools.oweAttack(this.id, this.boss, 300.0F, false);
        assertTrue(this.pools.owesDamage(this.id));
        // The owed 300 is charged on the next hit from the linked boss, leaving 4000 - 300 = 3700,
        // and the debt is cleared.
        assertEquals(3700.0F, this.pools.hit(this.player, this.boss, 300.0F, 15).after());
        assertFalse(this.pools.owesDamage(this.id));

        this.pools.setHealth(this.player, 0.0F);
        // Setting health to 0 leaves the pool at 1 point instead of emptying it.
        assertEquals(1.0F, this.pools.points(this.id));
        PoolManager.HeldHealth held = this.pools.endPool(this.player);
        // endPool returns the health to restore, 20, and ends the link.
        assertEquals(20.0F, held.health());
        assertFalse(this.pools.isLinked(this.id));
        // Unlinked, only a hit from a boss or the mod links the player again, to the attacker.
        assertNull(this.pools.hit(this.player, this.boss, 10.0F, 2));
        // Cause 5 links the unlinked player again, to the attacker.
        assertTrue(this.pools.hit(this.player, this.boss, 10.0F, 5).linked());
    }
}
