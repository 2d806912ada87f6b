package cyou.rimuru.mrityu.mc1211.client.boss;

import net.minecraft.world.phys.Vec3;

/**
 * A boss's glow slots: how many (COUNT) and where each sits from the boss, turned with it (offset). No offsets
 * are defined, so a boss has none.
 */
public final class GlowSlotOffsets {
    private static final Vec3[] OFFSETS = {};
    public static final int COUNT = OFFSETS.length;

    private GlowSlotOffsets() {}

    public static Vec3 offset(int bossId, int slot) {
        return OFFSETS[slot];
    }
}
