// Stand-in for Minecraft 1.21.1's Gui (host): the in-game HUD. Plain: the game's own layers draw nothing;
// the layers the mod loader registered are drawn in order (standin.mc1211.ClientEvents).
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import standin.mc1211.ClientEvents;

public class Gui {
    public void render(GuiGraphics graphics, DeltaTracker tracker) {
        ClientEvents.renderHud(graphics, tracker);
    }
}
