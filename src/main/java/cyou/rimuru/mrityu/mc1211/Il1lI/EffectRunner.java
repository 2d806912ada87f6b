package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.client.boss.llI1;
import cyou.rimuru.rimulib.mc1211.client.render.EffectProblems;
import cyou.rimuru.rimulib.mc1211.client.render.PostFxRenderer;
import cyou.rimuru.rimulib.mc1211.client.render.PostPass;
import cyou.rimuru.rimulib.mc1211.client.render.ScreenFx;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/** The client's view of the world, and the client effects (IIlIl) and quakes it shows. */
public final class EffectRunner {
    /** The programs asked to be ready ahead of their first use; each is made ready once. */
    private static final Set<String> warming = new LinkedHashSet<>();
    /** The effects running, in the order they started. */
    private static final List<SkillEffect> effects = new ArrayList<>();
    private static final List<Quake> quakes = new ArrayList<>();
    /** The frame's screen effects, raised at its start and handed on where it is finished. */
    private static ScreenFx screen = new ScreenFx();

    private EffectRunner() {}

    /** Where the camera is. */
    static Vec3 cameraPosition() {
        return Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
    }

    /** Makes the program ready before it is first drawn with: built and drawn once by the light chain. */
    public static void warmUp(String program) {
        if (warming.add(program)) {
            guard("warm-up " + program, () -> IIl1I.probe(program));
        }
    }

    /** The frame's projection. */
    static Matrix4f projection() {
        return RenderSystem.getProjectionMatrix();
    }

    /** The frame's model-view: the camera's turn. */
    static Matrix4f modelView() {
        return RenderSystem.getModelViewMatrix();
    }

    /** Starts the effect; its length is fixed now. */
    static void start(SkillEffect effect) {
        effect.duration = effect.lifetime();
        effects.add(effect);
    }

    /** A quake at the point, of the strength, fading over the ticks; felt less further off, not past 160 blocks. */
    static void quake(Vec3 pos, float strength, int ticks) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level != null) {
            quakes.add(new Quake(pos, strength, level.getGameTime(), ticks));
        }
    }

    /** Each effect's tick from its start tick on; one ends once its length has passed, or when it fails or the level goes. */
    static void tick(Minecraft minecraft) {
        ClientLevel level = minecraft.level;
        for (SkillEffect effect : List.copyOf(effects)) {
            long localTick = level == null ? Long.MAX_VALUE : level.getGameTime() - effect.startTick;
            if (localTick >= effect.duration) {
                end(effect);
            } else if (localTick >= 0) {
                run(effect, () -> effect.tick(minecraft, level, (int) localTick));
            }
        }
        quakes.removeIf(quake -> level == null || level.getGameTime() >= quake.start() + quake.ticks());
    }

    /** The passes and screen effects of the frame from the effects seen from the camera, the quakes' shake and the aftershock. */
    static void frame(EffectFrameContext ctx, List<PostPass> passes) {
        ScreenFx fx = new ScreenFx();
        ClientLevel level = ctx.client().level;
        for (Quake quake : quakes) {
            float fade = 1.0F - (level.getGameTime() - quake.start() + ctx.tickProgress()) / quake.ticks();
            float near = 1.0F - (float) ctx.cameraPos().distanceTo(quake.pos()) / 160.0F;
            fx.shake = Math.max(fx.shake, quake.strength() * SkillEffect.clamp01(fade) * SkillEffect.clamp01(near));
        }
        for (SkillEffect effect : seen(ctx)) {
            run(effect, () -> {
                effect.addPasses(ctx, passes);
                effect.addScreenEffects(ctx, fx);
            });
        }
        guard("aftershock llI1", () -> llI1.applyEffects(fx));
        screen = fx;
    }

    /** Hands the frame's screen effects on to be drawn, where the frame is finished. */
    static void finish() {
        PostFxRenderer.drawScreen(screen);
    }

    /** The HUD of the effects seen from the camera. */
    static void hud(GuiGraphics graphics, EffectFrameContext ctx) {
        for (SkillEffect effect : seen(ctx)) {
            run(effect, () -> effect.renderHud(graphics, ctx));
        }
    }

    private static List<SkillEffect> seen(EffectFrameContext ctx) {
        List<SkillEffect> seen = new ArrayList<>();
        for (SkillEffect effect : effects) {
            if (ctx.cameraPos().distanceTo(effect.position()) <= effect.viewRange()) {
                seen.add(effect);
            }
        }
        return seen;
    }

    /** Runs the part; a failure is reported once as the part's and stops only this run of it. */
    static void guard(String part, Runnable task) {
        try {
            task.run();
        } catch (RuntimeException | LinkageError error) {
            EffectProblems.report(part, "stopped", error.toString());
        }
    }

    private static void run(SkillEffect effect, Runnable task) {
        try {
            task.run();
        } catch (RuntimeException | LinkageError error) {
            EffectProblems.report(effect.getClass().getSimpleName(), "stopped", error.toString());
            end(effect);
        }
    }

    private static void end(SkillEffect effect) {
        if (effects.remove(effect)) {
            run(effect, effect::onEnd);
        }
    }

    private record Quake(Vec3 pos, float strength, long start, int ticks) {
    }
}
