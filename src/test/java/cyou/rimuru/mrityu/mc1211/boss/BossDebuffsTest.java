/*
 * Checks the movement lock that applyDebuffs gives at each level, and how long the boost stamp
 * lasts. A mob's stamp is checked against the time the caller passes in. A player's stamp counts
 * server ticks, so only ticking the shared server ends it.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.Test;

class BossDebuffsTest {
    private final MinecraftServer server = new MinecraftServer();

    @Test
    void theMovementLockAddsThirtyTicksOfSlownessAndAHiddenJumpEffect() {
        // LivingEntity is abstract, so the test makes an empty anonymous subclass to stand for a
        // plain mob.
        LivingEntity mob = new LivingEntity(this.server.overworld()) {
        };
        IIll.applyDebuffs(mob, 2, 0L);

        MobEffectInstance slowness = mob.getEffect(MobEffects.MOVEMENT_SLOWDOWN);
        MobEffectInstance jump = mob.getEffect(MobEffects.JUMP);
        // At level 2 the slowness lasts 30 ticks, has amplifier 6 and shows its icon. The jump
        // effect has amplifier 128 and hides its icon.
        assertEquals(30, slowness.getDuration());
        assertEquals(6, slowness.getAmplifier());
        assertTrue(slowness.showIcon());
        assertEquals(128, jump.getAmplifier());
        assertFalse(jump.showIcon());
        // A mob hit at level 2 is not boosted at time 0.
        assertFalse(IIll.isBoosted(mob, 0L));
    }

    @Test
    void aPlayersBoostStampRunsOnServerTicksNotOnTheCallersTime() {
        ServerPlayer player = new ServerPlayer(this.server, this.server.overworld(), "Player");
        this.server.getPlayerList().placeNewPlayer(player);
        IIll.applyDebuffs(player, 3, 0L);

        // The boost still counts as active even when the caller's time is Long.MAX_VALUE, which
        // shows that the caller's time is ignored for players.
        assertTrue(IIll.isBoosted(player, Long.MAX_VALUE));
        assertTrue(player.hasEffect(MobEffects.JUMP));
        for (int tick = 0; tick < 120; tick++) {
            this.server.tickServer(() -> true);
        }
        // After 120 server ticks the player is still boosted but the slowness has ended. One more
        // tick ends the boost, and the boost factor goes back to 1.0.
        assertTrue(IIll.isBoosted(player, 0L));
        assertFalse(player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        this.server.tickServer(() -> true);
        assertFalse(IIll.isBoosted(player, 0L));
        assertEquals(1.0F, IIll.boostFactor(player, 0L));
    }
}
