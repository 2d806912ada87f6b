// Stand-in for Minecraft 1.21.1's TickableSoundInstance (host): a playing sound that the sound manager ticks until
// it stops.
package net.minecraft.client.resources.sounds;

public interface TickableSoundInstance extends SoundInstance {
    boolean isStopped();

    void tick();
}
