package cyou.rimuru.mrityu.mc1211.client.boss;

import cyou.rimuru.mrityu.mc1211.boss.BossGlowSlots;
import cyou.rimuru.mrityu.mc1211.boss.MrityuBoss;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.util.Mth;

/**
 * Each boss's glow slots on the client: a phase from 0 to 1 per slot that rises over a second while the boss's
 * phase lights the slot and falls as fast when it does not.
 */
public final class GlowSlotPhases {
    private static final Int2ObjectOpenHashMap<float[]> PHASES = new Int2ObjectOpenHashMap<>();

    private GlowSlotPhases() {}

    /** The boss's client tick. */
    public static void tick(MrityuBoss boss) {
        float[] phases = PHASES.computeIfAbsent(boss.getId(), id -> new float[GlowSlotOffsets.COUNT]);
        boolean[] lit = new boolean[phases.length];
        for (int i = 0; i < BossGlowSlots.litCount(Mth.clamp(boss.getTier(), 1, 4)); i++) {
            lit[BossGlowSlots.slotAt(i)] = true;
        }
        for (int slot = 0; slot < phases.length; slot++) {
            phases[slot] = Mth.clamp(phases[slot] + (lit[slot] ? 0.05F : -0.05F), 0.0F, 1.0F);
        }
    }

    public static float phase(int bossId, int slot) {
        float[] phases = PHASES.get(bossId);
        return phases == null ? 0.0F : phases[slot];
    }
}
