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
        int popups = IlII.if__3.size();
        lI1I.set(1000, 4000, 250, 2 | 4);
        assertTrue(lI1I.do_() && IlII.do__5 && IlII.for_());
        assertEquals(0.25F, lI1I.do__3());
        assertEquals(1000.0F, lI1I.do__2());
        IlII.IIII taken = IlII.if__3.getLast();
        assertEquals(popups + 1, IlII.if__3.size());
        assertTrue(taken.if_() && taken.do__3());
        assertEquals(250.0F, taken.do_());
        assertEquals(taken.do__2(), IlII.int_);

        long shownSince = IlII.for__3;
        lI1I.set(5000, 4000, 0, 1);
        assertEquals(1.0F, lI1I.do__3());
        assertEquals(popups + 1, IlII.if__3.size());
        assertEquals(shownSince, IlII.for__3);
        lI1I.set(900, 4000, 100, 1);
        assertFalse(IlII.if__3.getLast().do__3());
    }

    @Test
    void aChangeOfTheHeldSlotIsNotedForTheItemName() throws InterruptedException {
        IlII.tick(client);
        long noted = IlII.try_;
        Thread.sleep(5);
        IlII.tick(client);
        assertEquals(noted, IlII.try_);
        client.player.getInventory().selected = 3;
        IlII.tick(client);
        assertNotEquals(noted, IlII.try_);
    }

    @Test
    void aSpringClosesItsRateOfTheGapEachSixtiethAndJumpsWhenSet() {
        lI11.III1 spring = new lI11.III1(0.25F);
        assertEquals(2.5F, spring.do__2(10.0F, 1.0F / 60.0F), 1.0E-4F);
        assertEquals(2.5F + 7.5F * 0.4375F, spring.do__2(10.0F, 2.0F / 60.0F), 1.0E-4F);
        spring.do__3(-3.0F);
        assertEquals(-3.0F, spring.do_);
        assertEquals(-3.0F, spring.do_(5.0F));
    }

    @Test
    void theTotalCounterDrawsRightAlignedAndTheLookupFindsEntitiesThatAreNoBoss() {
        GuiGraphics graphics = new GuiGraphics(client);
        float width = new lI11.IIIl(0.08F).do_(graphics, HudText.Face.do_, 12345L, 200.0F, 40.0F, 1.0F, 0xF0C860, 1.0F, 0, 0.0F);
        assertEquals(6.0F, width);
        GuiGraphics.Drawn digit = graphics.drawn().get(0);
        assertEquals("0", digit.name());
        assertEquals(194.0F, digit.corners()[0]);
        assertEquals(200.0F, digit.corners()[2]);

        assertSame(client.player, ClientBosses.bossOrEntity(client, client.player.getId()));
        assertNull(ClientBosses.bossById(client, client.player.getId()));
        assertFalse(ClientBosses.inLevel(client).iterator().hasNext());
    }
}
