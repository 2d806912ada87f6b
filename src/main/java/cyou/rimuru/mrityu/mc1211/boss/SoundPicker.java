package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/** The boss's hurt sound; none while the last one still plays, so quick hits do not pile sounds up. */
final class SoundPicker {
    private static final long GAP_NANOS = 250_000_000L;
    private static long lastPick = Long.MIN_VALUE;

    private SoundPicker() {
    }

    static SoundEvent pick() {
        long now = System.nanoTime();
        if (lastPick != Long.MIN_VALUE && now - lastPick < GAP_NANOS) {
            return null;
        }
        lastPick = now;
        return SoundEvents.WITHER_HURT;
    }
}
