package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.BossAction;
import cyou.rimuru.mrityu.mc1211.boss.MrityuBoss;
import cyou.rimuru.rimulib.mc1211.client.render.PostPass;
import cyou.rimuru.rimulib.mc1211.client.render.ScreenFx;
import cyou.rimuru.rimulib.mc1211.skill.SkillSet;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A client effect of a skill cast (SkillCastPacket): the cast's kind (kind, null when no skill set holds its index), the point
 * it acts at (point) and its second point (secondPoint), its caster and its start tick. EffectRunner runs it: its tick from its
 * start tick on, its passes, screen effects and HUD each frame while the camera is within viewRange of position, and its
 * end (onEnd) once lifetime ticks (duration, fixed when it starts) have passed.
 */
abstract class SkillEffect {
    final Enum<?> kind;
    final Vec3 point;
    final Vec3 secondPoint;
    int duration;
    final long startTick;
    final int casterId;

    SkillEffect(SkillCastPacket cast) {
        this.kind = kindOf(cast.skill());
        this.point = new Vec3(cast.x(), cast.y(), cast.z());
        this.secondPoint = new Vec3(cast.toX(), cast.toY(), cast.toZ());
        this.startTick = cast.startTick();
        this.casterId = cast.casterId();
    }

    private static BossAction kindOf(int skill) {
        for (BossAction kind : BossAction.values()) {
            if (SkillSet.indexOf(kind) == skill) {
                return kind;
            }
        }
        return null;
    }

    /** How many ticks the effect lasts. */
    protected abstract int lifetime();

    /** Where the effect is. */
    public Vec3 position() {
        return this.secondPoint;
    }

    /** How far from position the effect is seen. */
    public double viewRange() {
        return Double.POSITIVE_INFINITY;
    }

    /** The effect's client tick, by its own tick. */
    protected void tick(Minecraft minecraft, ClientLevel level, int localTick) {
    }

    /** The effect's post passes for the frame. */
    public void addPasses(EffectFrameContext ctx, List<PostPass> passes) {
    }

    /** The effect's screen effects for the frame. */
    public void addScreenEffects(EffectFrameContext ctx, ScreenFx fx) {
    }

    /** The effect's HUD for the frame. */
    public void renderHud(GuiGraphics graphics, EffectFrameContext ctx) {
    }

    /** The effect ends. */
    protected void onEnd() {
    }

    /** The boss that cast it, if the client sees it. */
    MrityuBoss caster(ClientLevel level) {
        return level == null || this.casterId < 0 ? null : ClientBosses.bossById(Minecraft.getInstance(), this.casterId);
    }

    /** The effect's age in ticks on the frame. */
    float ageOnFrame(EffectFrameContext ctx) {
        ClientLevel level = ctx.client().level;
        return level == null ? 0.0F : level.getGameTime() - this.startTick + ctx.tickProgress();
    }

    /** 0 before a, rising to 1 at b, 1 until c, falling to 0 at d. */
    static float envelope(float age, float a, float b, float c, float d) {
        return clamp01((age - a) / (b - a)) * (1.0F - clamp01((age - c) / (d - c)));
    }

    /** The screen pulls in (mode 0: a zoom blur) or greys (else) as strongly as asked. */
    void pullScreen(ScreenFx fx, float strength, int mode) {
        if (mode == 0) {
            fx.zoomBlur = Math.max(fx.zoomBlur, strength);
        } else {
            fx.desaturate = Math.max(fx.desaturate, strength);
        }
    }

    /** The sound at the point, for the client in the level. */
    static void playSound(Level level, SoundEvent sound, Vec3 pos, float volume, float pitch) {
        if (level != null) {
            Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound, SoundSource.HOSTILE, volume, pitch,
                    SoundInstance.createUnseededRandom(), pos.x, pos.y, pos.z));
        }
    }

    static float clamp01(float value) {
        return Mth.clamp(value, 0.0F, 1.0F);
    }
}
