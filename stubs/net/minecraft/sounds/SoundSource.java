// Stand-in for Minecraft 1.21.1's SoundSource (host): the sound categories.
package net.minecraft.sounds;

public enum SoundSource {
    HOSTILE,
    PLAYERS
}
