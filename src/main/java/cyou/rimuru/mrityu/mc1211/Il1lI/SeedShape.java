package cyou.rimuru.mrityu.mc1211.Il1lI;

/** The two shape values an attack's screen pass takes from its folded seed: its low and high halves, each in [0, 1). */
final class SeedShape {
    private SeedShape() {
    }

    static float low(int seed) {
        return (seed & 0xFFFF) / 65536.0F;
    }

    static float high(int seed) {
        return (seed >>> 16) / 65536.0F;
    }
}
