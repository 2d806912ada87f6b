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
    private final MinecraftServer server = new MinecraftServer();
    private final ServerPlayer player = new ServerPlayer(this.server, this.server.overworld(), "Player");
    private final UUID id = this.player.getUUID();
    private final UUID boss = UUID.randomUUID();
    private final IIll pools = new IIll();

    @AfterEach
    void closeVault() {
        III1.close(this.server);
    }

    @Test
    void aLinkedPlayerTakesHitsInItsPoolDiesThereAndRespawnsIntoAGrace() {
        assertEquals(1, this.pools.do__15(this.player, this.boss));
        assertEquals(20.0F, this.pools.if__2(this.id));
        IIll.IIIl hit = this.pools.do__17(this.player, this.boss, 1500.0F, 1);
        assertEquals(2500.0F, hit.if_());
        assertTrue(hit.do__2() && !hit.if__2());
        // Inside the cooldown only a hit that passes it lands, and it does not show.
        assertNull(this.pools.do__17(this.player, this.boss, 100.0F, 1));
        assertFalse(this.pools.do__17(this.player, this.boss, 100.0F, 2).do__2());

        assertTrue(this.pools.do__17(this.player, this.boss, 5000.0F, 4).if__2());
        assertTrue(this.pools.do__6(this.player));
        assertNull(this.pools.do__17(this.player, this.boss, 1.0F, 4));
        assertNull(this.pools.do__22(this.server));
        this.pools.do_(this.server);
        assertEquals(0, this.pools.do__22(this.server).length);
        this.server.tickCount++;
        assertArrayEquals(new ServerPlayer[]{this.player}, this.pools.do__22(this.server));

        ServerPlayer respawned = new ServerPlayer(this.server, this.server.overworld(), "Player");
        this.pools.if__4(respawned);
        assertFalse(this.pools.do__6(respawned) || this.pools.do__3(this.id));
        assertEquals(0, this.pools.do__22(this.server).length);
        assertEquals(0, this.pools.do__15(respawned, this.boss));
        this.server.tickCount += 60;
        assertEquals(1, this.pools.do__15(respawned, this.boss));
    }

    @Test
    void aSavedPoolLoadsOnlyWithItsTagAndOnlyForItsPlayer() {
        this.pools.do__15(this.player, this.boss);
        this.pools.do__17(this.player, this.boss, 1000.0F, 1);
        assertNull(this.pools.do__32(this.id));
        this.pools.do_(this.server);
        byte[] image = this.pools.do__32(this.id);

        IIll loaded = new IIll();
        assertEquals(1, loaded.do__33(this.id, image));
        assertEquals(3000.0F, loaded.do__4(this.id));
        assertEquals(this.boss, loaded.do__5(this.id));
        assertEquals(0, loaded.do__33(this.id, image));

        IIll other = new IIll();
        byte[] edited = image.clone();
        edited[26] ^= 1; // a bit of the points
        assertEquals(2, other.do__33(this.id, edited));
        assertEquals(2, other.do__33(UUID.randomUUID(), image));
        assertFalse(other.do__3(this.id));
        List<IIll.III1> reports = new ArrayList<>();
        other.do__35().forEach(reports::add);
        assertEquals(2, reports.size());
        assertTrue(reports.get(0).do__4());
        assertFalse(other.do__35().iterator().hasNext());
    }

    @Test
    void owedDamageIsHeldUntilItIsChargedAndTheGameCannotEmptyThePool() {
        this.pools.do__15(this.player, this.boss);
        this.pools.do__27(this.id, UUID.randomUUID(), 300.0F, false);
        assertFalse(this.pools.for_(this.id));
        this.pools.do__27(this.id, this.boss, 300.0F, false);
        assertTrue(this.pools.for_(this.id));
        assertEquals(3700.0F, this.pools.do__17(this.player, this.boss, 300.0F, 15).if_());
        assertFalse(this.pools.for_(this.id));

        this.pools.do__18(this.player, 0.0F);
        assertEquals(1.0F, this.pools.do__4(this.id));
        IIll.IIII held = this.pools.do__16(this.player);
        assertEquals(20.0F, held.do__2());
        assertFalse(this.pools.do__3(this.id));
        // Unlinked, only a hit from a boss or the mod links the player again, to the attacker.
        assertNull(this.pools.do__17(this.player, this.boss, 10.0F, 2));
        assertTrue(this.pools.do__17(this.player, this.boss, 10.0F, 5).for_());
    }
}
