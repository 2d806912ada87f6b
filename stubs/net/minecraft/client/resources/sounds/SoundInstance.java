// Stand-in for Minecraft 1.21.1's SoundInstance (host): a sound to play, what it is and how loud.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    ResourceLocation getLocation();

    SoundSource getSource();

    float getVolume();

    float getPitch();

    static RandomSource createUnseededRandom() {
        return RandomSource.create(System.nanoTime());
    }

    enum Attenuation {
        NONE,
        LINEAR
    }
}
