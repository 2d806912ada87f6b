package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.attack.AttackDefinition;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * A running attack as the client draws it: the attack at its level, the side it runs, its seed, the points it
 * aims at by slot (null until taken) and its time in ticks (from -windup at its start) for this frame and the
 * last, with its sounds (AttackSoundCues).
 */
public final class AttackView {
    private final AttackDefinition attack;
    private final boolean side;
    private final long seed;
    private final Vec3[] slots;
    private final float last;
    private final float time;
    private final AttackSoundCues cues = new AttackSoundCues(this);
    private final WorldDrawing lines = new WorldDrawing();
    private final WorldDrawing bursts = new WorldDrawing();

    AttackView(AttackDefinition attack, boolean side, long seed, Vec3[] slots, float last, float time) {
        this.attack = attack;
        this.side = side;
        this.seed = seed;
        this.slots = slots;
        this.last = last;
        this.time = time;
    }

    /** The side the attack runs. */
    boolean side() {
        return this.side;
    }

    /** The tick of the side's telegraph, by its order. */
    int telegraphTick(int index) {
        return this.attack.telegraph(this.side, index).tick();
    }

    AttackDefinition attack() {
        return this.attack;
    }

    float time() {
        return this.time;
    }

    /** The attack's time has reached the tick. */
    boolean reached(float tick) {
        return this.time >= tick;
    }

    /** The attack's time reached the tick on this frame. */
    boolean crossed(float tick) {
        return this.last < tick && this.time >= tick;
    }

    long seed() {
        return this.seed;
    }

    Vec3 slot(int slot) {
        return this.slots[slot];
    }

    AttackSoundCues cues() {
        return this.cues;
    }

    /** The slot's point is taken. */
    boolean isSlotTaken(int slot) {
        return slot < this.slots.length && this.slots[slot] != null;
    }

    /** The attack's level. */
    int level() {
        return this.attack.level;
    }

    /** The lines the attack draws on the frame. */
    WorldDrawing lines() {
        return this.lines;
    }

    /** The particles the attack throws on the frame. */
    WorldDrawing bursts() {
        return this.bursts;
    }

    /** The number of the attack's slots. */
    int slotCount() {
        return this.slots.length;
    }

    /** 1 at the start tick, falling to 0 over the length after it; 0 before it. */
    float fade(float start, float length) {
        return this.time < start ? 0.0F : 1.0F - Mth.clamp((this.time - start) / length, 0.0F, 1.0F);
    }

    /** The space the attack's points are in: the level's own, so a point is heard where it is. */
    Space space() {
        return Space.LEVEL;
    }

    /** A number in [0, 1) of the seed and the index: the same on every frame of the attack. */
    float seededRandom(int index) {
        long mixed = (this.seed + index) * 0x9E3779B97F4A7C15L;
        mixed = (mixed ^ mixed >>> 30) * 0xBF58476D1CE4E5B9L;
        mixed = (mixed ^ mixed >>> 27) * 0x94D049BB133111EBL;
        return ((mixed ^ mixed >>> 31) >>> 40) / (float) (1 << 24);
    }

    enum Space {
        LEVEL;

        Vec3 toWorld(Vec3 pos) {
            return pos;
        }
    }
}
