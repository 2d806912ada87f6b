// Stand-in for Minecraft 1.21.1's AbstractTickableSoundInstance (host): a tickable sound that stops itself.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance extends AbstractSoundInstance implements TickableSoundInstance {
    private boolean stopped;

    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        super(sound, source, random);
    }

    @Override
    public boolean isStopped() {
        return this.stopped;
    }

    /**
     * Only sets the flag here, while Minecraft's stop also clears looping.
     */
    protected final void stop() {
        this.stopped = true;
    }
}
