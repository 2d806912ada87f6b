// Stand-in for Minecraft 1.21.1's SoundManager (host): the client's sounds. It keeps the sounds it is asked to
// play until they are stopped (the stand-in plays no audio). A sound event is defined when the sounds.json of its
// namespace (assets/<namespace>/sounds.json on the classpath) names it. Each client tick it ticks the tickable
// sounds it plays and drops those that stopped.
package net.minecraft.client.sounds;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    public WeighedSoundEvents getSoundEvent(ResourceLocation location) {
        try (InputStream in = SoundManager.class.getResourceAsStream("/assets/" + location.getNamespace() + "/sounds.json")) {
            if (in == null) {
                return null;
            }
            String sounds = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            boolean named = Pattern.compile("\"" + Pattern.quote(location.getPath()) + "\"\\s*:").matcher(sounds).find();
            return named ? new WeighedSoundEvents(location) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public void play(SoundInstance sound) {
        this.playing.add(sound);
    }

    public void stop(SoundInstance sound) {
        this.playing.remove(sound);
    }

    /** Ticks the tickable sounds that play; a sound that has stopped is dropped. Nothing ticks while paused. */
    public void tick(boolean paused) {
        if (paused) {
            return;
        }
        for (SoundInstance sound : List.copyOf(this.playing)) {
            if (sound instanceof TickableSoundInstance tickable) {
                tickable.tick();
                if (tickable.isStopped()) {
                    this.playing.remove(sound);
                }
            }
        }
    }
}
