package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.rimulib.mc1211.client.render.PostPass;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.phys.Vec3;

/**
 * The client's boss and skill effects as the host reaches them: the client tick (the bosses' rage warning in
 * BossEffects, the running effects in EffectRunner), the frame's start (the bosses' glow passes and the effects' passes,
 * handed to PostPassRegistry), the frame's end (its screen effects, handed on to be drawn), the HUD (the effects' cards) and the skill cast SkillCastPacket, which goes to each of its
 * takers: the site's scan (SiteScan), the skill's presentation (l11l) and the attack effect (IIlI1).
 */
public final class ClientEffects {
    private ClientEffects() {}

    public static void tick(Minecraft minecraft) {
        BossEffects.tick(minecraft);
        EffectRunner.tick(minecraft);
    }

    public static void frame(Vec3 camera, float partialTick) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) {
            return;
        }
        EffectFrameContext ctx = new EffectFrameContext(minecraft, camera, partialTick);
        List<PostPass> passes = new ArrayList<>();
        if (BossEffects.isActive()) {
            EffectRunner.guard("boss glow BossEffects", () -> BossEffects.collect(ctx, passes));
        }
        EffectRunner.frame(ctx, passes);
        for (PostPass pass : passes) {
            EffectRunner.guard("post pass", () -> PostPassRegistry.register(pass.program(), false, pass.setup()));
        }
    }

    public static void finish() {
        if (Minecraft.getInstance().level != null) {
            EffectRunner.finish();
        }
    }

    public static void hud(GuiGraphics graphics, DeltaTracker tracker) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level != null) {
            EffectRunner.hud(graphics, new EffectFrameContext(minecraft, EffectRunner.cameraPosition(), tracker.getGameTimeDeltaPartialTick(false)));
        }
    }

    public static void cast(SkillCastPacket cast) {
        EffectRunner.guard("scan SiteScan", () -> SiteScan.cast(cast));
        EffectRunner.guard("skill presentation l11l", () -> l11l.start(cast));
        EffectRunner.guard("attack effect IIlI1", () -> EffectRunner.start(new IIlI1(cast)));
    }
}
