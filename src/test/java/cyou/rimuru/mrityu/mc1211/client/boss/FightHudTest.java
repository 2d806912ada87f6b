/*
 * Drives the fight HUD with one client that joins once for all the tests. It checks that setting
 * the health pool mirror shows the HUD and adds popups for health taken, that a slot change is
 * noted, how eased values move, and how the counter is drawn. POPUPS and the HUD fields are static
 * and shared between tests, so the assertions compare against sizes read at the start rather than
 * fixed values.
 */
package cyou.rimuru.mrityu.mc1211.client.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.mrityu.mc1211.Il1lI.ClientBosses;
import cyou.rimuru.mrityu.mc1211.Il1lI.HudText;
import cyou.rimuru.mrityu.mc1211.TestClients;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FightHudTest {
    private static Minecraft client;

    @BeforeAll
    static void joinAClient() {
        client = TestClients.join();
    }

    @Test
    void thePoolMirrorBringsTheHudUpAndPopsUpWhatWasTaken() {
        int popups = FightHudState.POPUPS.size();
        // The arguments are value 1000, maximum 4000, amount taken 250 and flags 2 | 4. The
        // fraction is 1000 / 4000 = 0.25, and one popup of 250 is added that is both a whole
        // number and flagged.
        ClientHealthPool.set(1000, 4000, 250, 2 | 4);
        assertTrue(ClientHealthPool.isInUse() && FightHudState.hudVisible && FightHudState.isHudVisible());
        assertEquals(0.25F, ClientHealthPool.getFraction());
        assertEquals(1000.0F, ClientHealthPool.getValue());
        FightHudState.Popup taken = FightHudState.POPUPS.getLast();
        assertEquals(popups + 1, FightHudState.POPUPS.size());
        assertTrue(taken.wholeNumber() && taken.flagged());
        assertEquals(250.0F, taken.amount());
        // The flash time is set to the popup's own timestamp.
        assertEquals(taken.millis(), FightHudState.lastFlashMillis);

        long shownSince = FightHudState.hudVisibleSince;
        // A value of 5000 over a maximum of 4000 gives a fraction of 1.0. Nothing taken adds no
        // popup, and the HUD's shown-since time stays the same while it remains visible.
        ClientHealthPool.set(5000, 4000, 0, 1);
        assertEquals(1.0F, ClientHealthPool.getFraction());
        assertEquals(popups + 1, FightHudState.POPUPS.size());
        assertEquals(shownSince, FightHudState.hudVisibleSince);
        ClientHealthPool.set(900, 4000, 100, 1);
        // With flags 1 the new popup is not flagged.
        assertFalse(FightHudState.POPUPS.getLast().flagged());
    }

    @Test
    void aChangeOfTheHeldSlotIsNotedForTheItemName() throws InterruptedException {
        FightHudState.tick(client);
        long noted = FightHudState.heldItemChangedMillis;
        // The sleep makes sure a second tick would record a different time if it noted the slot
        // again.
        Thread.sleep(5);
        FightHudState.tick(client);
        assertEquals(noted, FightHudState.heldItemChangedMillis);
        client.player.getInventory().selected = 3;
        FightHudState.tick(client);
        assertNotEquals(noted, FightHudState.heldItemChangedMillis);
    }

    @Test
    void aSpringClosesItsRateOfTheGapEachSixtiethAndJumpsWhenSet() {
        HudMotion.EasedValue spring = new HudMotion.EasedValue(0.25F);
        // The rate 0.25 closes that share of the gap for each sixtieth of a second. From 0 toward
        // 10 the first sixtieth gives 2.5. Two sixtieths close 1 - 0.75² = 0.4375 of the remaining
        // 7.5.
        assertEquals(2.5F, spring.easeOver(10.0F, 1.0F / 60.0F), 1.0E-4F);
        assertEquals(2.5F + 7.5F * 0.4375F, spring.easeOver(10.0F, 2.0F / 60.0F), 1.0E-4F);
        spring.snapTo(-3.0F);
        assertEquals(-3.0F, spring.value);
        // Right after a snap the value stays at -3, and the first easeToward call also returns -3.
        assertEquals(-3.0F, spring.easeToward(5.0F));
    }

    @Test
    void theTotalCounterDrawsRightAlignedAndTheLookupFindsEntitiesThatAreNoBoss() {
        GuiGraphics graphics = new GuiGraphics(client);
        // The counter is drawn right-aligned at x 200 and is 6 wide. Its first glyph, "0", spans
        // from 194 to 200.
        float width = new HudMotion.CountingNumber(0.08F).draw(graphics, HudText.Face.do_, 12345L, 200.0F, 40.0F, 1.0F, 0xF0C860, 1.0F, 0, 0.0F);
        assertEquals(6.0F, width);
        GuiGraphics.Drawn digit = graphics.drawn().get(0);
        assertEquals("0", digit.name());
        assertEquals(194.0F, digit.corners()[0]);
        assertEquals(200.0F, digit.corners()[2]);

        // bossOrEntity falls back to any entity with that id. bossById returns null for a
        // non-boss, and inLevel finds no bosses.
        assertSame(client.player, ClientBosses.bossOrEntity(client, client.player.getId()));
        assertNull(ClientBosses.bossById(client, client.player.getId()));
        assertFalse(ClientBosses.inLevel(client).iterator().hasNext());
    }
}
