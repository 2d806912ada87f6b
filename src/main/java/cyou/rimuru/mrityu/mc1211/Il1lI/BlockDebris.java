package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/** Debris of a struck block. */
final class BlockDebris {
    private BlockDebris() {}

    /** Pieces of the block thrown out from the point over the radius, each its own way as the seed draws it. */
    static void burst(AttackView ctx, Vec3 pos, StruckBlock block, float radius, long seed) {
        Random random = new Random(seed);
        for (int piece = 0; piece < Math.round(radius); piece++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            ctx.bursts().add(pos, new Vector3f((float) Math.cos(angle), 1.0F, (float) Math.sin(angle)), 1, radius / 10.0F,
                    20.0F, 0.6F, tint(block), AttackParticles.Kind.try_, BlendMode.int__2);
        }
    }

    /** The colour the block tints its particles with (0xAARRGGBB, opaque). */
    static int tint(StruckBlock block) {
        return 0xFF000000 | Minecraft.getInstance().getBlockColors().getColor(block.state, null, null, 0);
    }
}
