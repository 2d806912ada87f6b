/*
 * Casts the player's view ray out to the range and gives the boss whose bounding box the ray
 * enters nearest the eye, or null when there is no player or no box is hit.
 */
package cyou.rimuru.mrityu.mc1211.client.boss;

import cyou.rimuru.mrityu.mc1211.Il1lI.ClientBosses;
import cyou.rimuru.mrityu.mc1211.boss.MrityuBoss;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

/** What the crosshair is on. */
public final class CrosshairTarget {
    private CrosshairTarget() {}

    /** The nearest boss the player looks at within range blocks, or null. */
    public static Object pick(Minecraft minecraft, double range) {
        if (minecraft.player == null) {
            return null;
        }
        Vec3 eye = minecraft.player.getEyePosition();
        // The view vector is of unit length, so the ray's end lies exactly range blocks from the
        // eye.
        Vec3 end = eye.add(minecraft.player.getViewVector(1f).scale(range));
        MrityuBoss nearest = null;
        double best = Double.MAX_VALUE;
        for (MrityuBoss boss : ClientBosses.inLevel(minecraft)) {
            Vec3 hit = boss.getBoundingBox().clip(eye, end).orElse(null);
            // Squared distances keep the same order as true ones without a square root; the strict
            // comparison keeps the earlier boss on a tie.
            if (hit != null && eye.distanceToSqr(hit) < best) {
                best = eye.distanceToSqr(hit);
                nearest = boss;
            }
        }
        return nearest;
    }
}
