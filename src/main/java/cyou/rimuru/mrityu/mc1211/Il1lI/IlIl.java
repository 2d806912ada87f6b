package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.attack.IlII;

import net.minecraft.world.phys.Vec3;

/**
 * A running attack as the client draws it: the attack at its level, the side it runs, its seed, the points it
 * aims at by slot (null until taken) and its time in ticks (from -new_ at its start) for this frame and the
 * last, with its sounds (II1l).
 */
public final class IlIl {
    private final IlII attack;
    private final boolean side;
    private final long seed;
    private final Vec3[] slots;
    private final float last;
    private final float time;
    private final II1l cues = new II1l(this);

    IlIl(IlII attack, boolean side, long seed, Vec3[] slots, float last, float time) {
        this.attack = attack;
        this.side = side;
        this.seed = seed;
        this.slots = slots;
        this.last = last;
        this.time = time;
    }

    /** The side the attack runs. */
    boolean do_() {
        return this.side;
    }

    /** The tick of the side's telegraph, by its order. */
    int do__2(int index) {
        return this.attack.do__8(this.side, index).do_();
    }

    IlII do__6() {
        return this.attack;
    }

    float do__10() {
        return this.time;
    }

    /** The attack's time has reached the tick. */
    boolean do__11(float tick) {
        return this.time >= tick;
    }

    /** The attack's time reached the tick on this frame. */
    boolean crossed(float tick) {
        return this.last < tick && this.time >= tick;
    }

    long do__15() {
        return this.seed;
    }

    Vec3 do__19(int slot) {
        return this.slots[slot];
    }

    II1l do__27() {
        return this.cues;
    }

    /** The slot's point is taken. */
    boolean byte__2(int slot) {
        return slot < this.slots.length && this.slots[slot] != null;
    }

    /** A number in [0, 1) of the seed and the index: the same on every frame of the attack. */
    float if__5(int index) {
        long mixed = (this.seed + index) * 0x9E3779B97F4A7C15L;
        mixed = (mixed ^ mixed >>> 30) * 0xBF58476D1CE4E5B9L;
        mixed = (mixed ^ mixed >>> 27) * 0x94D049BB133111EBL;
        return ((mixed ^ mixed >>> 31) >>> 40) / (float) (1 << 24);
    }
}
