// Stand-in for Minecraft 1.21.1's Window (host): the game window's size in pixels and its GUI scale.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width = 1920;
    private final int height = 1080;
    private final double guiScale = 4.0;

    public double getGuiScale() {
        return this.guiScale;
    }

    public int getGuiScaledWidth() {
        return (int) Math.ceil(this.width / this.guiScale);
    }

    public int getGuiScaledHeight() {
        return (int) Math.ceil(this.height / this.guiScale);
    }
}
