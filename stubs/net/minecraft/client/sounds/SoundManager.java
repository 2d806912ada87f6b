// Stand-in for Minecraft 1.21.1's SoundManager (host): plays the client's sounds. Plain: no audio; it keeps
// the sounds it was asked to play, in order.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        this.played.add(sound);
    }

    /** Stand-in: the sounds played so far. */
    public List<SoundInstance> played() {
        return this.played;
    }
}
