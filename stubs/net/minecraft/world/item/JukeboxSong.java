// Stand-in for Minecraft 1.21.1's JukeboxSong (host): a song a jukebox plays, named by its key.
package net.minecraft.world.item;

public final class JukeboxSong {
    private JukeboxSong() {
    }
}
