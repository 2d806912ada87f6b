/*
 * Checks HUD drawing through the draws a GuiGraphics records. The cases are a textured blit
 * through a registered layer under a translated and sheared pose, anchored text with spacing and a
 * shadow, and the timed break-up of broken slots. The client is joined once for the class, and
 * each test makes its own GuiGraphics so drawn() starts empty.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import cyou.rimuru.mrityu.mc1211.TestClients;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix3x2f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HudDrawingTest {
    private static Minecraft client;

    @BeforeAll
    static void joinAClient() {
        client = TestClients.join();
    }

    @Test
    void aBlitThroughAModLayerIsAQuadInItsColourUnderTheShearedPose() {
        GuiGraphics graphics = new GuiGraphics(client);
        GuiLayer layer = GuiLayers.register(GuiLayer.builder(GuiLayers.GUI_QUADS, GuiLayers.NO_DEPTH_WRITE)
                .withLocation(ResourceLocation.fromNamespaceAndPath("mrityu", "bar")).build());
        graphics.pose().translate(10.0F, 20.0F, 0.0F);
        // This matrix shears x by -0.2 per unit of y, so x' = x - 0.2y on top of the translation
        // by (10, 20).
        HudBlit.applyAffine(graphics.pose(), new Matrix3x2f(1.0F, 0.0F, -0.2F, 1.0F, 0.0F, 0.0F));
        HudBlit.blit(graphics, layer, ResourceLocation.fromNamespaceAndPath("mrityu", "bar.png"),
                0, 0, 0.0F, 0.0F, 5, 10, 5, 10, 0x8E123456);
        GuiGraphics.Drawn quad = graphics.drawn().get(0);
        assertEquals("quad", quad.kind());
        assertEquals("mrityu:bar/mrityu:bar.png", quad.name());
        assertEquals(0x8E123456, quad.color());
        // Worked corners for the 5 by 10 quad: (0,0) goes to (10,20), (0,10) to (10-2, 30) =
        // (8,30), (5,10) to (13,30) and (5,0) to (15,20).
        assertArrayEquals(new float[] {10.0F, 20.0F, 8.0F, 30.0F, 13.0F, 30.0F, 15.0F, 20.0F}, quad.corners(), 1.0E-4F);
    }

    @Test
    void textStandsOnItsBaselineAtItsAnchorWithSpacingAndItsShadowFirst() {
        GuiGraphics graphics = new GuiGraphics(client);
        // Each glyph advances 12 with spacing 3, so "AB" is 12 + 3 + 12 = 27 wide. At anchor 0.5
        // the text starts at 100 - 13.5 = 86.5.
        float width = HudText.drawText(graphics, HudText.Face.if_, "AB", 100.0F, 50.0F, 0.5F, 2.0F, 3.0F,
                HudText.Paint.solid(0xFFFFFFFF), 0.5F, 0xFF000000, 1.0F);
        assertEquals(27.0F, width);
        List<GuiGraphics.Drawn> glyphs = graphics.drawn();
        // Two glyphs are each drawn twice, shadow pass first. Entries 0 and 1 are the shadow, 2
        // and 3 are the text, and both end up at alpha 0x80.
        assertEquals(4, glyphs.size());
        assertEquals(0x80000000, glyphs.get(0).color());
        // The shadow sits 1 to the right of its text glyph, at 87.5 against 86.5.
        assertEquals(87.5F, glyphs.get(0).corners()[0]);
        assertEquals(0x80FFFFFF, glyphs.get(2).color());
        assertArrayEquals(new float[] {86.5F, 36.0F}, new float[] {glyphs.get(2).corners()[0], glyphs.get(2).corners()[1]});
        assertEquals("B", glyphs.get(3).name());
        assertEquals(86.5F + 12.0F + 3.0F, glyphs.get(3).corners()[0]);
        // An empty string has width 0, whatever the size and spacing.
        assertEquals(0, HudText.width(graphics, HudText.Face.if_, "", 2.0F, 3.0F));
    }

    @Test
    void brokenSlotsFlyApartAndTheHudIsToldOnceWhenTheBreakUpIsOver() throws InterruptedException {
        AtomicInteger told = new AtomicInteger();
        // One 30 by 40 piece split 3 by 4 must give 12 drawn fragments. The callback counts how
        // often the HUD is told the break-up is over.
        HudShatter.start(List.of(new HudShatter.Piece(0.0F, 0.0F, 30.0F, 40.0F, 3, 4)), 15.0F, 100.0F, 1, told::incrementAndGet);
        GuiGraphics first = new GuiGraphics(client);
        HudShatter.render(first);
        assertEquals(12, first.drawn().size());
        assertEquals(0, told.get());
        // The sleep has to outlast the break-up started with 100 so that the next render ends it.
        Thread.sleep(120);
        GuiGraphics last = new GuiGraphics(client);
        HudShatter.render(last);
        // Rendering a second time after the end must not call the callback again or draw anything.
        HudShatter.render(last);
        assertEquals(1, told.get());
        assertEquals(0, last.drawn().size());
    }
}
