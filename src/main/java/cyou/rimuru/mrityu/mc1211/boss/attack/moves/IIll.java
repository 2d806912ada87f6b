// A move that attack.IIl1 registers; it adds no attack. The client's lI1l reads its helpers circleRadius and
// circleOffsets (the circles the attack strikes around its point).
package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

import cyou.rimuru.mrityu.mc1211.boss.attack.AttackRegistry;

import java.util.Random;

public final class IIll {
    private IIll() {
    }

    public static void addAttacks(AttackRegistry attacks) {
    }

    /** The radius of each circle the attack strikes at its level. */
    public static double circleRadius(int level) {
        return 1.5 + 0.5 * level;
    }

    /**
     * The circles the attack strikes at its level, as x, z offsets from its point into the array (as many as it
     * holds): one on the point, or a ring turned by the seed; gives how many.
     */
    public static int circleOffsets(long seed, int level, double[] offsets) {
        int count = Math.min(level, offsets.length / 2);
        double turn = new Random(seed).nextDouble();
        double distance = count == 1 ? 0.0 : circleRadius(level) * 2.5;
        for (int i = 0; i < count; i++) {
            double angle = Math.PI * 2.0 * (i + turn) / count;
            offsets[i * 2] = Math.cos(angle) * distance;
            offsets[i * 2 + 1] = Math.sin(angle) * distance;
        }
        return count;
    }
}
