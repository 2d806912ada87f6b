package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/**
 * The sounds of a running attack, cued at its ticks: a cue plays on the frame the attack's time reaches its
 * tick. A sound at a point carries as far as the range given for its id, else as far as its volume.
 */
final class AttackSoundCues {
    /** The looped sounds playing, by id. */
    private static final Map<String, Loop> LOOPS = new HashMap<>();

    private final AttackView attack;
    private final Map<String, Float> ranges = new HashMap<>();

    AttackSoundCues(AttackView attack) {
        this.attack = attack;
    }

    /** From the tick on, the looped sounds within the radius of the point stop. */
    void stopLoopsNear(Vec3 origin, int tick, float radius) {
        if (this.attack.reached(tick)) {
            for (Iterator<Loop> loops = LOOPS.values().iterator(); loops.hasNext(); ) {
                Loop loop = loops.next();
                if (loop.at().distanceTo(origin) <= radius) {
                    stop(loop.sound());
                    loops.remove();
                }
            }
        }
    }

    void setRange(String id, float range) {
        this.ranges.put(id, range);
    }

    /** At the tick, the sound at the point. */
    void playAt(float tick, String id, float volume, float pitch, Vec3 pos) {
        if (this.attack.crossed(tick)) {
            ResourceLocation location = ResourceLocation.parse(id);
            Float range = this.ranges.get(id);
            SoundEvent sound = range == null ? SoundEvent.createVariableRangeEvent(location)
                    : SoundEvent.createFixedRangeEvent(location, range);
            play(new SimpleSoundInstance(sound, SoundSource.HOSTILE, volume, pitch,
                    SoundInstance.createUnseededRandom(), pos.x, pos.y, pos.z));
        }
    }

    /** At the tick, the sound at the point, as playAt. */
    void playAtToo(float tick, String id, float volume, float pitch, Vec3 pos) {
        this.playAt(tick, id, volume, pitch, pos);
    }

    /** The sound looped at the point from the start tick until the end tick. */
    void loop(String id, int start, int end, float volume, Vec3 pos) {
        float time = this.attack.time();
        if (time >= start && time < end && !LOOPS.containsKey(id)) {
            SoundInstance sound = new SimpleSoundInstance(ResourceLocation.parse(id), SoundSource.HOSTILE, volume, 1.0F,
                    SoundInstance.createUnseededRandom(), true, 0, SoundInstance.Attenuation.LINEAR, pos.x, pos.y, pos.z,
                    false);
            LOOPS.put(id, new Loop(sound, pos));
            play(sound);
        } else if (time >= end && LOOPS.containsKey(id)) {
            stop(LOOPS.remove(id).sound());
        }
    }

    /** At the tick, the sound heard alike wherever the listener is. */
    void playEverywhere(int tick, String id, float volume, float pitch) {
        if (this.attack.crossed(tick)) {
            play(new SimpleSoundInstance(ResourceLocation.parse(id), SoundSource.HOSTILE, volume, pitch,
                    SoundInstance.createUnseededRandom(), false, 0, SoundInstance.Attenuation.NONE, 0.0, 0.0, 0.0, true));
        }
    }

    private static void play(SoundInstance sound) {
        Minecraft.getInstance().getSoundManager().play(sound);
    }

    private static void stop(SoundInstance sound) {
        Minecraft.getInstance().getSoundManager().stop(sound);
    }

    private record Loop(SoundInstance sound, Vec3 at) {
    }
}
