/*
 * Checks how a stored boss record brings back its tamper state, and how the boss registry saves
 * records. resolveMode's result shows what happened: 0 creates a new state, 1 creates a new state
 * because the version did not match, and 2 restores the saved one. The second test ticks
 * BossRegistry before and after registering a record, stops the server, then reads the same save
 * map from a new server.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.mrityu.mc1211.tamper.TamperManager;
import cyou.rimuru.mrityu.mc1211.tamper.TamperState;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class SpawnRequestTest {
    private final TamperManager manager = TamperManager.INSTANCE;

    @Test
    void aStoredRecordRestoresTheStateAndOnlyItsOwnVersionKeepsTheFightAuthorised() {
        UUID id = UUID.randomUUID();
        // A null image with kind 0 creates a fresh state, and 300 damage then leaves it at 1700
        // health.
        this.manager.resolveMode(id, 0, null, 0);
        this.manager.applyDamage(id, null, 300.0F, false);
        TamperState saved = this.manager.findState(id);
        // The record carries the state's version alongside its bytes. Only that exact version
        // restores the state later on.
        SpawnRequest record = new SpawnRequest(id, 0, saved.getVersion(), saved.toBytes());
        record.dimension = Level.NETHER;
        record.spawnPos = new Vec3(1.0, 64.0, -2.0);
        record.deathTicks = 17;

        SpawnRequest read = SpawnRequest.read(record.write());
        read.applySpawn(new MinecraftServer());
        assertEquals(Level.NETHER, read.dimension);
        assertEquals(new Vec3(1.0, 64.0, -2.0), read.spawnPos);
        assertEquals(17, read.deathTicks);
        // With a matching version the state is restored, keeping its 1700 health and enraged flag,
        // but the manager no longer owns it.
        assertEquals(2, this.manager.resolveMode(read.id, read.kind, read.readBytes(), read.dataVersion));
        TamperState restored = this.manager.findState(id);
        assertEquals(1700.0F, restored.getHealth());
        assertTrue(restored.isEnraged());
        assertFalse(this.manager.isOwned(id));

        // The same bytes with the version plus one are not restored; resolveMode returns 1 and
        // gives a fresh state that is not enraged.
        assertEquals(1, this.manager.resolveMode(id, 0, read.readBytes(), read.dataVersion + 1));
        assertFalse(this.manager.findState(id).isEnraged());
        // Kind 1 drops the state, and an unreadable image gives no state at all.
        this.manager.resolveMode(id, 1, read.readBytes(), read.dataVersion);
        assertNull(this.manager.findState(id));
        this.manager.resolveMode(id, 0, new byte[] {1, 2, 3}, 0);
        assertNull(this.manager.findState(id));
        // Raw state bytes are not a record, so read returns null. fromOrdinal also returns null
        // for -1 and for values().length, one past the last index.
        assertNull(SpawnRequest.read(saved.toBytes()));
        assertNull(BossAction.fromOrdinal(-1));
        assertNull(BossAction.fromOrdinal(BossAction.values().length));
    }

    @Test
    void aBossRecordIsKeptInItsOwnSavedDataOverARestartApartFromThePoolImages() {
        Map<ResourceKey<Level>, Map<String, CompoundTag>> save = new HashMap<>();
        MinecraftServer before = new MinecraftServer(save);
        // The first tick ties the registry to this server before the record is registered. The
        // second tick clears the pending record.
        BossRegistry.tick(before);
        SpawnRequest record = new SpawnRequest(UUID.randomUUID(), 0, 0, null);
        record.dimension = Level.NETHER;
        record.spawnPos = Vec3.ZERO;
        BossSpawns.register(record);
        BossRegistry.tick(before);
        assertFalse(BossSpawns.isPending());
        before.stopServer();
        // After stopping, the overworld save holds only the mrityu_bosses entry and no pool
        // images.
        assertEquals(Set.of("mrityu_bosses"), save.get(Level.OVERWORLD).keySet());

        BossRegistry.tick(new MinecraftServer(save));
        // A new server built on the same save map finds the record again on its first tick.
        assertTrue(BossSpawns.has(record.id));
    }
}
