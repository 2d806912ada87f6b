// Replacement for the author's library (rimulib): the client's sounds. An effects sound plays at the
// library's effects volume (the player's setting; full by default).
package cyou.rimuru.rimulib.mc1211.client.api;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public final class SoundApi {
    private static float effectsVolume = 1.0F;

    private SoundApi() {
    }

    /** The sound, played as one of the effects. */
    public static SoundInstance effects(SoundInstance sound) {
        return new SoundInstance() {
            @Override
            public ResourceLocation getLocation() {
                return sound.getLocation();
            }

            @Override
            public SoundSource getSource() {
                return sound.getSource();
            }

            @Override
            public float getVolume() {
                return sound.getVolume() * effectsVolume;
            }

            @Override
            public float getPitch() {
                return sound.getPitch();
            }
        };
    }
}
