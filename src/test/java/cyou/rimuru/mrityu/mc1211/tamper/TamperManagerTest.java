/*
 * Checks TamperManager's boss state through its tiers. Damage stops at each tier's floor and lets
 * canStart move the boss on once. On the last tier a chain of hit results moves the boss to
 * finishing, and refresh then marks it exhausted, after which its location is fixed until
 * canDefeat succeeds once. Both tests use the shared INSTANCE with a new random id each time.
 */
package cyou.rimuru.mrityu.mc1211.tamper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class TamperManagerTest {
    private final TamperManager manager = TamperManager.INSTANCE;
    private final UUID id = UUID.randomUUID();

    @Test
    void damageStopsAtTheFloorOfTheTierAndOnlyThereDoesTheBossMoveOn() {
        // An empty image with kind 0 gives a fresh state, returns 0, is owned and enraged, and
        // cannot start yet.
        assertEquals(0, this.manager.resolveMode(this.id, 0, new byte[0], 0));
        TamperState state = this.manager.findState(this.id);
        assertTrue(this.manager.isOwned(this.id) && state.isEnraged());
        assertFalse(this.manager.canStart(this.id));

        this.manager.applyDamage(this.id, null, 1500.0F, false);
        // 1500 damage stops at the tier floor of 1000. That makes canStart true once, moves the
        // tier value to 2, and then it is false again.
        assertEquals(1000.0F, state.getHealth());
        assertFalse(state.isAggroed());
        assertTrue(this.manager.canStart(this.id));
        assertEquals(2, state.getTierValue());
        assertFalse(this.manager.canStart(this.id));

        this.manager.updateMaxHealth(this.id, 4000.0F);
        // Raising the maximum to 4000 lifts health from 1000 to 2000.
        assertEquals(2000.0F, state.getHealth());
        this.manager.setStage(this.id, 3);
        this.manager.applyDamage(this.id, null, 1.0E9F, false);
        // At stage 3 even 1.0E9 damage leaves 1 health, and the state is not exhausted.
        assertEquals(1.0F, state.getHealth());
        assertFalse(state.isExhausted());
    }

    @Test
    void theLastTierIsTamedByACriticalHitAndTheNextBlowEndsItWhereItStands() {
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server, server.overworld(), "Player");
        this.manager.resolveMode(this.id, 0, null, 0);
        this.manager.setStage(this.id, 4);
        this.manager.syncLocation(this.id, server.overworld(), 1.0, 2.0, 3.0);
        TamperState state = this.manager.findState(this.id);

        // At stage 4 the expected results run from 0 to 4 in order: 0 for a critical hit with no
        // attacker, 1 for a plain hit, 2 for a critical that hides the boss, 3 for the next plain
        // hit, and 4 for the critical that starts the finish.
        assertEquals(0, this.manager.resolveHit(this.id, null, true));
        assertEquals(1, this.manager.resolveHit(this.id, player, false));
        assertEquals(2, this.manager.resolveHit(this.id, player, true));
        assertTrue(this.manager.isHidden(this.id));
        assertEquals(3, this.manager.resolveHit(this.id, player, false));
        assertEquals(4, this.manager.resolveHit(this.id, player, true));
        assertTrue(this.manager.isFinishing(this.id) && !state.isExhausted());

        this.manager.refresh(this.id);
        // refresh turns finishing into exhausted and pending.
        assertTrue(state.isExhausted() && state.isPending());
        this.manager.syncLocation(this.id, server.getLevel(net.minecraft.world.level.Level.NETHER), 9.0, 9.0, 9.0);
        // Once exhausted, the state keeps its overworld location at X 1.0, and the nether update
        // is ignored.
        assertEquals(server.overworld().dimension(), state.getDimension());
        assertEquals(1.0, state.getTargetX());

        assertTrue(this.manager.isLocked(this.id) && !this.manager.isRespawnable(this.id));
        assertTrue(this.manager.canDefeat(this.id));
        // canDefeat succeeds only once. After that the state is finished and respawnable, and it
        // is no longer locked.
        assertFalse(this.manager.canDefeat(this.id));
        assertTrue(state.isFinished() && this.manager.isRespawnable(this.id) && !this.manager.isLocked(this.id));
    }
}
