package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.BossAction;
import cyou.rimuru.rimulib.mc1211.client.render.PostPass;
import cyou.rimuru.rimulib.mc1211.skill.SkillSet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

/**
 * The scan effect (IllIl) on the client. The site's cast of its boss sequence (skill catch_, its data the site's y)
 * starts it; each frame then advances it on the sequence's clock (ticks since the cast's start tick) and hands its
 * post passes to the frame's pass registry.
 */
public final class SiteScan {
    private static long startTick = -1;

    private SiteScan() {}

    public static void cast(SkillCastPacket cast) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || cast.skill() != SkillSet.indexOf(BossAction.catch_)) {
            return;
        }
        startTick = cast.startTick();
        IllIl.reset(minecraft.level, cast.data()[0]);
    }

    public static void frame(Vec3 camera, float tickProgress) {
        Minecraft minecraft = Minecraft.getInstance();
        if (startTick < 0 || minecraft.level == null) {
            return;
        }
        float time = minecraft.level.getGameTime() - startTick + tickProgress;
        IllIl.onRenderFrame(minecraft.level, time);
        List<PostPass> passes = new ArrayList<>();
        IllIl.collectPostPasses(new EffectFrameContext(minecraft, camera, tickProgress), time, passes);
        PostPassRegistry.registerAll(passes, false);
    }
}
