package cyou.rimuru.mrityu.mc1211.client.boss;

/** Eases a tick count in over a second: 0 at tick 0, 1 from tick 20, smooth at both ends. */
public final class TickEasing {
    private TickEasing() {}

    public static float easeInOverSecond(float tick) {
        float x = Math.min(Math.max(tick / 20.0F, 0.0F), 1.0F);
        return x * x * (3.0F - 2.0F * x);
    }
}
