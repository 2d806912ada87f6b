// Stand-in for Minecraft 1.21.1's Font (host): the game's text font. Plain: every glyph is six wide.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }
}
