// Stand-in for Minecraft 1.21.1's LayeredDraw (host): the layers the HUD is drawn in, one over the other.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

public class LayeredDraw {
    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker tracker);
    }
}
