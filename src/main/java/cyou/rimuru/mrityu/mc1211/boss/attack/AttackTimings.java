package cyou.rimuru.mrityu.mc1211.boss.attack;

/**
 * The client's timing tables of the attacks it draws, by the ordinal of the attack's key (III1_2): the
 * charge, the fade before the strike, how long the effect stays after it (linger), its tail, its
 * spread and its strength, in ticks but the last. Their values are not
 * known, so they stay 0.
 */
public final class AttackTimings {
    public static final int[] charge = new int[AttackKey.values().length];
    public static final int[] fade = new int[AttackKey.values().length];
    public static final int[] linger = new int[AttackKey.values().length];
    public static final int[] tail = new int[AttackKey.values().length];
    public static final int[] spread = new int[AttackKey.values().length];
    public static final float[] strength = new float[AttackKey.values().length];

    private AttackTimings() {
    }

    /** 0 up to the start, 1 from the end, and a smooth step between. */
    public static double smoothStep(float start, float end, float time) {
        if (time <= start) {
            return 0.0;
        }
        if (time >= end) {
            return 1.0;
        }
        double x = (time - start) / (double) (end - start);
        return x * x * (3.0 - 2.0 * x);
    }

    /** The keys of the attacks the client draws. */
    public enum AttackKey {
        do_,
        if_,
        for_
    }
}
