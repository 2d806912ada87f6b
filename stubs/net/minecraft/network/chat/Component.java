// Stand-in for Minecraft 1.21.1's Component (host): a piece of text; a translatable one reads as its key here.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static Component translatable(String key) {
        return () -> key;
    }

    static Component literal(String text) {
        return () -> text;
    }
}
