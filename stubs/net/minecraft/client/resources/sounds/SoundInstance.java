// Stand-in for Minecraft 1.21.1's SoundInstance (host): one playing of a sound.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    ResourceLocation getLocation();

    static RandomSource createUnseededRandom() {
        return RandomSource.create(System.nanoTime());
    }

    enum Attenuation {
        NONE,
        LINEAR
    }
}
