/*
 * Drives the client side of one boss cast for three actions (do_, for_ and if_). The effect is
 * built from a cast packet, with tier and player proximity fixed at that point. It then schedules
 * sounds and quakes by local tick, builds post-processing pass uniforms each frame, and adds
 * screen flash, shake, bloom and pull scaled by camera distance. It also draws HUD title panels
 * whose reveal follows envelope curves over the effect's age. For if_, tick records hovering loot
 * entities into a shared map, and buildChain reads that map to place up to four extra shader
 * points. The HUD and pass-name strings are resolved lazily and cached per slot in the nested
 * Linkage table.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.MrityuBoss;
import cyou.rimuru.mrityu.mc1211.boss.BossRange;
import cyou.rimuru.mrityu.mc1211.boss.BossAction;
import cyou.rimuru.mrityu.mc1211.client.boss.TickEasing;
import cyou.rimuru.mrityu.mc1211.client.boss.Illl;
import cyou.rimuru.mrityu.mc1211.content.ModItems;
import cyou.rimuru.rimulib.mc1211.client.render.PostPass;
import cyou.rimuru.rimulib.mc1211.client.render.ScreenFx;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Client-side boss effect: post-processing passes, screen effects and HUD title cards. */
public final class l11l extends SkillEffect {
    /**
     * Indexed by tier, which the constructor clamps to 1..4, so index 0 is not reached through
     * tier; drawBossTitle always reads index 4.
     */
    private static final String[] labelsA = {text0(), text1(), text2(), text3(), text4()};
    private static final String[] labelsB = {text5(), text6(), text7(), text8(), text9()};
    /**
     * Flash, seam and panel color per tier; the if_ panel reads index 4 directly whatever the
     * tier.
     */
    private static final int[] colors = {Illl.COLOR_HIGH, Illl.COLOR_YELLOW, Illl.COLOR_GOLD, Illl.COLOR_WARM_GOLD,
            Illl.COLOR_DEEP_GOLD};

    /**
     * The inherited kind narrowed to BossAction; every switch in this class branches on it, and
     * values other than do_, for_ and if_ draw nothing.
     */
    private final BossAction bossType;
    /**
     * Tier in 1..4: with packet data {7} it becomes 4, and with empty data it defaults to 1.
     */
    private final int tier;
    /**
     * Cast-time point, returned by currentPosition whenever the caster entity can no longer be
     * found on the client.
     */
    private final Vec3 origin;
    /**
     * Set once at construction from the local player's position; later movement does not change
     * whether the if_ alarm sound and panel appear.
     */
    private boolean playerNear;

    /**
     * Local tick at which the if_ alarm plays, and the start of the if_ HUD panel's envelope; the
     * panel fades out by tick 600, inside the 620-tick lifetime.
     */
    private static final int ALARM_TICK = 386;
    /**
     * Sent as the fourth component of the chain pass's second four-float uniform.
     */
    private static final float BORDER_SIZE = 6f;

    /** Tracked loot: entity id -> {first tick seen, last tick seen}. */
    private final Map<Integer, int[]> tracked = new LinkedHashMap<>();

    /**
     * The packet's first data value carries the tier; the base constructor must run first because
     * kind, point and secondPoint come from it.
     */
    l11l(SkillCastPacket info) {
        super(info);
        this.bossType = (BossAction) kind;
        // The data-length check avoids reading index 0 of an empty array, and the clamp keeps the
        // tier a valid index into labelsA, labelsB and colors.
        this.tier = Mth.clamp(info.data().length > 0 ? info.data()[0] : 1, 1, 4);
        this.origin = point;
        Minecraft minecraft = Minecraft.getInstance();
        this.playerNear = minecraft.player != null
                && BossRange.withinReach(minecraft.player.position(), secondPoint);
    }

    /**
     * Hands a new instance to EffectRunner, which then calls the tick and render callbacks on it.
     */
    static void start(SkillCastPacket info) {
        EffectRunner.start(new l11l(info));
    }

    /**
     * Drops secondPoint to the top motion-blocking, non-leaf block at its column, so the for_ pass
     * can aim at the ground. With no level loaded it falls back to the raw point.
     */
    private Vec3 groundOrigin() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) {
            return secondPoint;
        }
        int groundY = minecraft.level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mth.floor(secondPoint.x), Mth.floor(secondPoint.z));
        return new Vec3(secondPoint.x, groundY, secondPoint.z);
    }

    @Override
    protected int lifetime() {
        // Lifetimes in ticks: do_ runs 160, long enough for its impact at tick 90 and the HUD card
        // that ends at 140. if_ runs 620 to cover the alarm panel ending at 600. Other actions use
        // their own effectTicks plus 20.
        return switch (bossType) {
            case do_ -> 160;
            case for_ -> 70;
            case if_ -> 620;
            default -> bossType.effectTicks + 20;
        };
    }

    @Override
    public Vec3 position() {
        return secondPoint;
    }

    @Override
    public double viewRange() {
        // Reported view range of 480, well past the 160-block distance at which the screen effects
        // fall to zero.
        return 480;
    }

    /**
     * Interpolates the caster's position and yaw for partialTick, then rotates DROP_OFFSET by that
     * yaw around the position, so the point follows the boss as it turns.
     */
    private Vec3 currentPosition(ClientLevel level, float partialTick) {
        MrityuBoss track = caster(level);
        if (track == null) {
            return origin;
        }
        float yaw = Mth.rotLerp(partialTick, track.yRotO, track.yRot);
        return MrityuBoss.rotateVec(track.getPosition(partialTick), yaw, MrityuBoss.DROP_OFFSET);
    }

    /**
     * Plays a one-shot, non-looping, non-relative sound at a world position in the players
     * category with linear attenuation; volume and pitch pass straight through.
     */
    private void playSound(SoundEvent sound, Vec3 position, float volume, float pitch) {
        Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(
                sound.getLocation(), SoundSource.PLAYERS, volume, pitch,
                SoundInstance.createUnseededRandom(), false, 0,
                SoundInstance.Attenuation.LINEAR, position.x, position.y, position.z, false));
    }

    /**
     * Called once per local tick; each one-shot event compares localTick with an exact value, so
     * it fires only on the tick that equals it.
     */
    @Override
    protected void tick(Minecraft minecraft, ClientLevel level, int localTick) {
        // Partial tick 1 uses the caster's position and yaw at the end of the current tick.
        Vec3 position = currentPosition(level, 1f);
        switch (bossType) {
            case do_ -> {
                if (localTick == 0) {
                    // Tiers 1 and 2 share SOUND_7; tier 3 plays SOUND_8 and tier 4 plays SOUND_9.
                    playSound(tier <= 2 ? ModSounds.SOUND_7 : tier == 3 ? ModSounds.SOUND_8
                            : ModSounds.SOUND_9, position, 10f, 1f);
                }
                if (localTick == 90) {
                    // The quake at tick 90 lines up with the flash and shake window in
                    // addScreenEffects, where impact = (age - 90) / 20 starts at 0.
                    EffectRunner.quake(position, 1.2f, 90);
                }
            }
            case for_ -> {
                if (localTick == 0) {
                    playSound(ModSounds.SOUND_6, position, 8f, 1f);
                    EffectRunner.quake(position, 0.6f, 80);
                }
            }
            case if_ -> {
                if (localTick == 0) {
                    playSound(ModSounds.SOUND_50, currentPosition(level, 1f), 8f, 1f);
                }
                // Only players who were in reach when the cast began hear the alarm, played at
                // their own position so distance does not fade it.
                if (localTick == ALARM_TICK && playerNear) {
                    Vec3 pos = minecraft.player != null ? minecraft.player.position() : secondPoint;
                    playSound(ModSounds.SOUND_10, pos, 4f, 1f);
                }
                // Runs every tick for if_ so the tracked map keeps first-seen and last-seen ticks
                // up to date for buildChain.
                trackItems(level, localTick);
            }
            default -> { }
        }
    }

    @Override
    public void addPasses(EffectFrameContext ctx, List<PostPass> passes) {
        float tick = ageOnFrame(ctx);
        ClientLevel level = ctx.client().level;
        MrityuBoss cast = caster(level);

        // 64 floats give 16 four-float slots written by setVec4; unused slots stay zero.
        float[] vec4 = new float[64];
        float[] params = new float[4];
        float[] params2 = new float[4];
        float[] params3 = new float[4];
        // The params arrays are read when the lambda runs, not captured by value, so they must be
        // complete before the pass is added.
        params[0] = tick;

        final int effectId;
        switch (bossType) {
            case do_ -> {
                effectId = 7;
                // Slots 0 to 2 hold camera-relative points: the rotated drop point, the caster
                // body, and the spit offset, which falls back to 12.5 blocks above secondPoint.
                setVec4(vec4, 0, ctx.relativeToCamera(currentPosition(level, ctx.tickProgress())), 0f);
                setVec4(vec4, 1, ctx.relativeToCamera(cast != null ? cast.getPosition(ctx.tickProgress()) : secondPoint), 0f);
                setVec4(vec4, 2, ctx.relativeToCamera(cast != null ? cast.rotateOffset(MrityuBoss.SPIT_OFFSET)
                        : secondPoint.add(0, 12.5, 0)), 0f);
            }
            case for_ -> {
                effectId = 17;
                setVec4(vec4, 0, ctx.relativeToCamera(currentPosition(level, ctx.tickProgress())), 0f);
                // for_ pairs the rotated drop point with the ground point below secondPoint, and
                // sends 30 in params[1].
                setVec4(vec4, 1, ctx.relativeToCamera(groundOrigin()), 0f);
                params[1] = 30f;
            }
            case if_ -> {
                buildChain(ctx, passes, tick);
                return;
            }
            default -> {
                return;
            }
        }

        // Age in ticks divided by 20, so tick 90 becomes 4.5.
        float age = tick / 20f;
        float duration = this.duration;
        float n = effectId;
        float t = bossType == BossAction.if_ ? 4f : tier;
        passes.add(new PostPass(text10(), uniforms -> {
            uniforms.vec4s(text11(), vec4);
            uniforms.f4(text12(), age, duration, n, t);
            uniforms.f4(text13(), params[0], params[1], params[2], params[3]);
            uniforms.f4(text14(), params2[0], params2[1], params2[2], params2[3]);
            uniforms.f4(text15(), params3[0], params3[1], params3[2], params3[3]);
        }));
    }

    /**
     * Writes a vector into elements 4*index to 4*index+3, with w last; index 2 fills elements 8 to
     * 11. With the 64-float arrays used here, index must stay within 0..15.
     */
    private static void setVec4(float[] vec4, int index, Vec3 value, float w) {
        vec4[index * 4] = (float) value.x;
        vec4[index * 4 + 1] = (float) value.y;
        vec4[index * 4 + 2] = (float) value.z;
        vec4[index * 4 + 3] = w;
    }

    /**
     * Matches by registry key, so any stack of either the song item or the boss drop counts,
     * whatever its count or data.
     */
    private static boolean isTrackedItem(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return id.equals(BuiltInRegistries.ITEM.getKey(l111I.songItem))
                || id.equals(BuiltInRegistries.ITEM.getKey(ModItems.BOSS_DROP));
    }

    private void trackItems(ClientLevel level, int localTick) {
        // Tracking starts at local tick 234; earlier ticks and a missing level record nothing.
        if (localTick < 234 || level == null) {
            return;
        }
        // The box spans 24 blocks each way horizontally and 40 vertically around secondPoint, so
        // it is 48 by 80 by 48 blocks; only no-gravity items of the two tracked kinds pass the
        // filter.
        AABB box = new AABB(secondPoint, secondPoint).inflate(24, 40, 24);
        List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, box,
                entity -> entity.isNoGravity() && isTrackedItem(entity.getItem()));
        for (ItemEntity item : items) {
            // The first sighting stores {tick, tick}, and each later sighting updates only index
            // 1. Entries are never removed, and the LinkedHashMap keeps first-seen order for
            // buildChain.
            tracked.computeIfAbsent(item.getId(), id -> new int[]{localTick, localTick})[1] = localTick;
        }
    }

    private static float smooth(float tick) {
        return TickEasing.easeInOverSecond(tick);
    }

    /**
     * age is the frame age in ticks. Slot 0 is the caster body and slot 1 the rotated drop point.
     * Slots 2 to 5 hold up to four tracked items, with w set to ticks since first seen, and the x
     * of slots 6 to 9 carries each item's fade.
     */
    private void buildChain(EffectFrameContext ctx, List<PostPass> passes, float age) {
        ClientLevel level = ctx.client().level;
        MrityuBoss cast = caster(level);
        float partial = ctx.tickProgress();
        Vec3 source = cast != null ? cast.getPosition(partial) : secondPoint;
        Vec3 target = currentPosition(level, partial);

        float[] vec4 = new float[64];
        setVec4(vec4, 0, ctx.relativeToCamera(source), 0f);
        setVec4(vec4, 1, ctx.relativeToCamera(target), 0f);
        for (int slot = 0; slot < 4; slot++) {
            // w = -1 in slots 2 to 5 marks them empty until a tracked item fills them.
            vec4[(2 + slot) * 4 + 3] = -1f; // unused slot
        }

        int slot = 0;
        for (var entry : tracked.entrySet()) {
            // Items are taken in first-seen order, and only the first four that are present and
            // visible get a slot.
            if (slot >= 4 || level == null) {
                break;
            }
            Entity entity = level.getEntity(entry.getKey());
            // Entities no longer on the client are skipped without using a slot.
            if (entity == null) {
                continue;
            }
            int[] seen = entry.getValue();
            // An item counts as missing once its last sighting is more than one tick older than
            // the whole-tick age. Example: at age 300.4 with last seen 280, 280 < 299, so fade = 1
            // - 20.4 / 30 = 0.32; by age 310 fade reaches 0 and the item is skipped.
            boolean missing = seen[1] < (int) age - 1;
            float fade = missing ? Math.max(0f, 1f - (age - seen[1]) / 30f) : 1f;
            if (fade <= 0f) {
                continue;
            }
            // Aims 0.3 blocks above the item's interpolated position.
            Vec3 point = ctx.relativeToCamera(entity.getPosition(partial).add(0, 0.3, 0));
            setVec4(vec4, 2 + slot, point, age - seen[0]);
            vec4[(6 + slot) * 4] = fade;
            slot++;
        }

        // Ramps from 0 at age 30 and reaches its cap of 1.6 at age 350; for example, at age 130 it
        // is 0.5.
        float accelerator = Mth.clamp((age - 30f) / 200f, 0f, 1.6f);
        // Envelope breakpoints at ages 10, 50, 200 and 260 ticks; the screen effects use the same
        // helper with different breakpoints.
        float dissolve = envelope(age, 10f, 50f, 200f, 260f);
        float phase = age / 20f;
        float duration = this.duration;
        float param = smooth(age);
        passes.add(new PostPass(text16(), uniforms -> {
            uniforms.vec4s(text17(), vec4);
            uniforms.f4(text18(), phase, duration, age, param);
            uniforms.f4(text19(), accelerator, dissolve, 24f, BORDER_SIZE);
            uniforms.f4(text20(), 0f, 0f, 0f, 0f);
            uniforms.f4(text21(), 0f, 0f, 0f, 0f);
        }));
    }

    @Override
    public void addScreenEffects(EffectFrameContext ctx, ScreenFx fx) {
        float age = ageOnFrame(ctx);
        // Falls linearly with camera distance from secondPoint: 40 blocks gives 0.75, and 160 or
        // more gives 0, which turns off every effect below.
        float proximity = (float) Mth.clamp(1.0 - ctx.cameraPos()
                .distanceTo(secondPoint) / 160.0, 0, 1);
        switch (bossType) {
            case do_ -> {
                pullScreen(fx, envelope(age, 18f, 20f, 26f, 34f) * 0.7f
                        * proximity, 0);
                // Seconds since the impact at tick 90, so age 100 gives 0.5.
                float impact = (age - 90f) / 20f;
                HudGlow.timedPulse(impact + 0.5f, 0.5f, 1.2f, 0.7f * proximity);
                // Flash/shake only at the moment of impact, not on the windup or fade-out.
                if (impact >= 0 && impact < 1.5f) {
                    // Decays fast from 0.45 at impact: at impact 0.1 it is about 0.45 * e^-1, or
                    // 0.17, before the proximity scaling. The flash uses the tier's color.
                    fx.addFlash(colors[tier], (float) Math.exp(-impact * 10.0) * 0.45f * proximity);
                    // Taking the max keeps any stronger shake already set by another effect this
                    // frame; bloom below follows the same rule.
                    fx.shake = Math.max(fx.shake, (float) Math.exp(-impact * 3.0) * 0.8f * proximity);
                }
                fx.bloom = Math.max(fx.bloom, envelope(age, 66f, 70f, 100f, 130f)
                        * 0.7f * proximity);
            }
            case for_ -> pullScreen(fx, envelope(age, 0f, 4f, 24f, 34f) * 0.55f
                    * proximity, 0);
            case if_ -> {
                float presence = envelope(age, 0f, 30f, 190f, 250f);
                fx.bloom = Math.max(fx.bloom, presence * 0.35f * proximity);
                // presence rises over ages 0 to 30 and falls from 190 to 250, and the vignette is
                // tinted with a fixed near-black color.
                fx.addVignette(0x0b0c10, presence * 0.18f * proximity);
            }
            default -> { }
        }
    }

    @Override
    public void renderHud(GuiGraphics gg, EffectFrameContext ctx) {
        // Every card alpha below comes from envelope over the frame age in ticks; drawPanel draws
        // nothing while alpha is at or below 0.01.
        float age = ageOnFrame(ctx);
        int width = gg.guiWidth();
        int height = gg.guiHeight();
        switch (bossType) {
            case do_ -> {
                float card = envelope(age, 70f, 76f, 110f, 140f);
                drawTitle(gg, width, height, tier, card);
            }
            case for_ -> {
                float card = envelope(age, 2f, 8f, 40f, 60f);
                // Subtitle built from the tier's labelsA entry, title from the tier's labelsB
                // entry wrapped in two fixed strings, drawn at 90% of the card alpha.
                drawPanel(gg, width, height, text23()
                                + labelsB[tier] + text22(),
                        labelsA[tier] + text24(), colors[tier], card * 0.9f);
            }
            case if_ -> {
                // Players who were out of reach at cast time see no if_ panel.
                if (!playerNear) {
                    return;
                }
                float card = envelope(age, ALARM_TICK, ALARM_TICK + 10, ALARM_TICK + 174,
                        ALARM_TICK + 214);
                drawPanel(gg, width, height, text25(),
                        text26(), colors[4], card);
            }
            default -> { }
        }
    }

    /**
     * Draws the tier-4 title card at the given alpha, with no effect instance needed.
     */
    static void drawBossTitle(GuiGraphics gg, int width, int height, float alpha) {
        drawTitle(gg, width, height, 4, alpha);
    }

    /**
     * Puts a space between every character of the tier label, so "ABC" becomes "A B C", then uses
     * the tier's labelsB entry after a fixed prefix as the subtitle.
     */
    private static void drawTitle(GuiGraphics gg, int width, int height, int tier, float alpha) {
        String title = labelsA[tier].chars().mapToObj(c -> String.valueOf((char) c))
                .collect(Collectors.joining(" "));
        drawPanel(gg, width, height, title, text27() + labelsB[tier], colors[tier], alpha);
    }

    /**
     * Draws a title that types in with alpha, then a band below it carrying the subtitle.
     */
    private static void drawPanel(GuiGraphics gg, int width, int height, String title,
                                  String subtitle, int color, float alpha) {
        // Below this alpha nothing is drawn, so faded-out cards cost no text measuring.
        if (alpha <= 0.01f) {
            return;
        }
        // Types the title in faster than alpha rises. For a 10-character title at alpha 0.25,
        // floor(4) + 1 = 5 characters show, and the whole title shows once alpha reaches 0.5625.
        int shown = Math.min(title.length(), (int) (alpha * title.length() * 1.6f) + 1);
        float cx = Math.round(width / 2f);

        // Scales the title to fit 90% of the screen width, capped at 2.4; the max(1, ...) keeps an
        // empty title from dividing by zero.
        float titleScale = Math.min(2.4f, width * 0.90f
                / Math.max(1f, HudText.width(gg, HudText.Face.do_, title, 1f, 0.8f)));
        // charWidth is the full scaled title width, so centering uses the whole title even while
        // only part of it is typed.
        float charWidth = HudText.width(gg, HudText.Face.do_, title, titleScale, 0.8f * titleScale);
        // Places the baseline at 36% of the screen height, plus the scaled ascent.
        float y = Math.round(height * 0.36f + HudText.Face.do_.ascent * titleScale);
        Illl.drawCenteredText(gg, HudText.Face.do_, title.substring(0, shown),
                Math.round(cx - charWidth / 2f), y, 0f, titleScale, 0.8f * titleScale,
                0xFFFAF0, alpha);

        // band: color seam, dark body sized to text, end pips
        float bandHalf = Math.min(width - 16f, Math.max(140f,
                HudText.width(gg, HudText.Face.if_, subtitle, 1.05f, 1.2f) + 24f));
        // The band opens with a slight overshoot and is fully open once alpha reaches about 0.714.
        float reveal = easeOutBack(Mth.clamp(alpha * 1.4f, 0f, 1f));
        float half = Math.round(bandHalf * reveal / 2f);
        // Nothing more is drawn until the band is at least 4 pixels wide, so the band, borders,
        // subtitle and glows all wait for the opening.
        if (half < 2f) {
            return;
        }
        float bandY = y + 7f;
        Illl.drawSoftBar(gg, cx - half, bandY, half * 2f, 16f, 0, 8, 0f, 1f,
                alpha * 0.92f);
        // Border caps 3 pixels wide and 18 pixels tall sit just outside each end of the band.
        Illl.drawBorder(gg, cx - half - 3f, bandY - 1f, 3f, 18f, alpha);
        Illl.drawBorder(gg, cx + half, bandY - 1f, 3f, 18f, alpha);

        // The subtitle appears only after the band passes 60% of its full width. At 80% it gets
        // half the alpha; overshoot past 100% is clamped to 1.
        float sub = alpha * Mth.clamp((half * 2f / bandHalf - 0.6f) / 0.4f, 0f, 1f);
        Illl.drawCenteredText(gg, HudText.Face.if_, subtitle, cx, bandY + 13f, 0.5f,
                1.05f, 1.2f, 0xF0C860, sub);

        // seam glows over the bar
        HudGlow.glowRect(gg, cx - half, bandY, half * 2f, 3f, color,
                0.20f * alpha);
        HudGlow.glowDot(gg, cx, bandY + 1f, 1.5f, 0.5f * alpha);
    }

    /** easeOutBack: slight overshoot. */
    private static float easeOutBack(float tx) {
        float c = 1.2f;
        float u = tx - 1f;
        return 1f + u * u * ((c + 1f) * u + c);
    }

    /**
     * Builds a key from the lookup class name's hash times 31 plus the name's hash, XORed with a
     * fixed constant. It then advances the key as a linear congruential sequence once per
     * character, XORs the character with the key's upper bits, and returns the result packed into
     * a long, an int or an interned String, depending on type.
     */
    private static Object a(java.lang.invoke.MethodHandles.Lookup lookup, String name, Class type, String encoded) {
        int key = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode();
        key ^= 0xB954A107;
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) { key = key * 1103515245 + 12345; chars[index] ^= (key >>> 16); }
        // A long takes the first four characters as 16-bit parts, most significant first; an int
        // takes the first two.
        if (type == long.class) { return (long) chars[0] << 48 | (long) chars[1] << 32 | (long) chars[2] << 16 | chars[3]; }
        if (type == int.class) { return chars[0] << 16 | chars[1]; }
        return new String(chars).intern();
    }

    /**
     * Resolves slot 0 on first use, either as a value from the bootstrap handle or as a caught
     * LinkageError. Later calls reuse the cached cell and either return the value or rethrow the
     * same error. The textN methods below repeat this pattern, each with its own slot.
     */
    private static String text0() {
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try { linkage = Linkage.keep(0, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null); }
            catch (LinkageError error) { linkage = Linkage.keep(0, null, error); }
        }
        return (String) linkage.get();
    }

    /**
     * Slot 1 caches the static bootstrap handle shared by every text slot; a reflective failure is
     * turned into a matching LinkageError by Linkage.failure and cached like a success.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try { linkage = Linkage.keep(1, java.lang.invoke.MethodHandles.lookup().findStatic(l11l.class, "", bootstrapType()), null); }
            catch (ReflectiveOperationException error) { linkage = Linkage.keep(1, null, Linkage.failure(error)); }
            catch (LinkageError error) { linkage = Linkage.keep(1, null, error); }
        }
        return (MethodHandle) linkage.get();
    }

    /**
     * Lookup, String, Class and String returning Object, the same shape as the static method a.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = new Class<?>[] {java.lang.invoke.MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static String text1() {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try { linkage = Linkage.keep(2, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null); }
            catch (LinkageError error) { linkage = Linkage.keep(2, null, error); }
        }
        return (String) linkage.get();
    }

    private static String text2() {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try { linkage = Linkage.keep(3, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null); }
            catch (LinkageError error) { linkage = Linkage.keep(3, null, error); }
        }
        return (String) linkage.get();
    }

    private static String text3() {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try { linkage = Linkage.keep(4, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null); }
            catch (LinkageError error) { linkage = Linkage.keep(4, null, error); }
        }
        return (String) linkage.get();
    }

    private static String text4() {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try { linkage = Linkage.keep(5, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null); }
            catch (LinkageError error) { linkage = Linkage.keep(5, null, error); }
        }
        return (String) linkage.get();
    }

    private static String text5() {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try { linkage = Linkage.keep(6, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null); }
            catch (LinkageError error) { linkage = Linkage.keep(6, null, error); }
        }
        return (String) linkage.get();
    }

    private static String text6() {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try { linkage = Linkage.keep(7, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null); }
            catch (LinkageError error) { linkage = Linkage.keep(7, null, error); }
        }
        return (String) linkage.get();
    }

    private static String text7() {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try { linkage = Linkage.keep(8, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null); }
            catch (LinkageError error) { linkage = Linkage.keep(8, null, error); }
        }
        return (String) linkage.get();
    }

    private static String text8() {
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try { linkage = Linkage.keep(9, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null); }
            catch (LinkageError error) { linkage = Linkage.keep(9, null, error); }
        }
        return (String) linkage.get();
    }

    private static String text9() {
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try { linkage = Linkage.keep(10, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null); }
            catch (LinkageError error) { linkage = Linkage.keep(10, null, error); }
        }
        return (String) linkage.get();
    }

    /**
     * Slot 11 supplies the pass name for the do_ and for_ post pass.
     */
    private static String text10() {
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try { linkage = Linkage.keep(11, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null); }
            catch (LinkageError error) { linkage = Linkage.keep(11, null, error); }
        }
        return (String) linkage.get();
    }

    /**
     * Slots 12 to 16 supply the uniform names written in addPasses, in the order they are set.
     */
    private static String text11() {
        Linkage linkage = Linkage.cells.get(12);
        if (linkage == null) {
            try { linkage = Linkage.keep(12, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null); }
            catch (LinkageError error) { linkage = Linkage.keep(12, null, error); }
        }
        return (String) linkage.get();
    }

    private static String text12() {
        Linkage linkage = Linkage.cells.get(13);
        if (linkage == null) {
            try { linkage = Linkage.keep(13, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null); }
            catch (LinkageError error) { linkage = Linkage.keep(13, null, error); }
        }
        return (String) linkage.get();
    }

    private static String text13() {
        Linkage linkage = Linkage.cells.get(14);
        if (linkage == null) {
            try { linkage = Linkage.keep(14, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null); }
            catch (LinkageError error) { linkage = Linkage.keep(14, null, error); }
        }
        return (String) linkage.get();
    }

    private static String text14() {
        Linkage linkage = Linkage.cells.get(15);
        if (linkage == null) {
            try { linkage = Linkage.keep(15, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null); }
            catch (LinkageError error) { linkage = Linkage.keep(15, null, error); }
        }
        return (String) linkage.get();
    }

    private static String text15() {
        Linkage linkage = Linkage.cells.get(16);
        if (linkage == null) {
            try { linkage = Linkage.keep(16, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null); }
            catch (LinkageError error) { linkage = Linkage.keep(16, null, error); }
        }
        return (String) linkage.get();
    }

    /**
     * Slots 17 to 22 supply the chain pass name and its five uniform names used in buildChain.
     */
    private static String text16() {
        Linkage linkage = Linkage.cells.get(17);
        if (linkage == null) {
            try { linkage = Linkage.keep(17, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null); }
            catch (LinkageError error) { linkage = Linkage.keep(17, null, error); }
        }
        return (String) linkage.get();
    }

    private static String text17() {
        Linkage linkage = Linkage.cells.get(18);
        if (linkage == null) {
            try { linkage = Linkage.keep(18, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null); }
            catch (LinkageError error) { linkage = Linkage.keep(18, null, error); }
        }
        return (String) linkage.get();
    }

    private static String text18() {
        Linkage linkage = Linkage.cells.get(19);
        if (linkage == null) {
            try { linkage = Linkage.keep(19, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null); }
            catch (LinkageError error) { linkage = Linkage.keep(19, null, error); }
        }
        return (String) linkage.get();
    }

    private static String text19() {
        Linkage linkage = Linkage.cells.get(20);
        if (linkage == null) {
            try { linkage = Linkage.keep(20, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null); }
            catch (LinkageError error) { linkage = Linkage.keep(20, null, error); }
        }
        return (String) linkage.get();
    }

    private static String text20() {
        Linkage linkage = Linkage.cells.get(21);
        if (linkage == null) {
            try { linkage = Linkage.keep(21, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null); }
            catch (LinkageError error) { linkage = Linkage.keep(21, null, error); }
        }
        return (String) linkage.get();
    }

    private static String text21() {
        Linkage linkage = Linkage.cells.get(22);
        if (linkage == null) {
            try { linkage = Linkage.keep(22, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null); }
            catch (LinkageError error) { linkage = Linkage.keep(22, null, error); }
        }
        return (String) linkage.get();
    }

    /**
     * Slots 23 to 28 supply the fixed parts of the HUD panel text used in renderHud and drawTitle.
     */
    private static String text22() {
        Linkage linkage = Linkage.cells.get(23);
        if (linkage == null) {
            try { linkage = Linkage.keep(23, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null); }
            catch (LinkageError error) { linkage = Linkage.keep(23, null, error); }
        }
        return (String) linkage.get();
    }

    private static String text23() {
        Linkage linkage = Linkage.cells.get(24);
        if (linkage == null) {
            try { linkage = Linkage.keep(24, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null); }
            catch (LinkageError error) { linkage = Linkage.keep(24, null, error); }
        }
        return (String) linkage.get();
    }

    private static String text24() {
        Linkage linkage = Linkage.cells.get(25);
        if (linkage == null) {
            try { linkage = Linkage.keep(25, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null); }
            catch (LinkageError error) { linkage = Linkage.keep(25, null, error); }
        }
        return (String) linkage.get();
    }

    private static String text25() {
        Linkage linkage = Linkage.cells.get(26);
        if (linkage == null) {
            try { linkage = Linkage.keep(26, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null); }
            catch (LinkageError error) { linkage = Linkage.keep(26, null, error); }
        }
        return (String) linkage.get();
    }

    private static String text26() {
        Linkage linkage = Linkage.cells.get(27);
        if (linkage == null) {
            try { linkage = Linkage.keep(27, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null); }
            catch (LinkageError error) { linkage = Linkage.keep(27, null, error); }
        }
        return (String) linkage.get();
    }

    private static String text27() {
        Linkage linkage = Linkage.cells.get(28);
        if (linkage == null) {
            try { linkage = Linkage.keep(28, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null); }
            catch (LinkageError error) { linkage = Linkage.keep(28, null, error); }
        }
        return (String) linkage.get();
    }

    /**
     * One cached result per string or handle slot; the 29 cells cover slots 0 to 28 used above.
     */
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(29);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet lets only the first stored result win, and every caller returns whatever
         * the cell holds, so threads racing on the same slot all get one shared outcome.
         */
        static Linkage keep(int slot, Object value, LinkageError error) {
            cells.compareAndSet(slot, null, new Linkage(value, error));
            return cells.get(slot);
        }

        /**
         * A failed slot rethrows its stored error on each call instead of retrying the lookup.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object result = bootstrap.invokeWithArguments(arguments);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) result).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Requires a handle with at least two parameters whose first is a Lookup. The result is
         * passed through an identity handle of the requested type, so a value of another type
         * fails with a ClassCastException wrapped in a BootstrapMethodError, while Errors pass
         * through unwrapped.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return java.lang.invoke.MethodHandles.identity((Class<?>) arguments[2])
                        .invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * A LinkageError cause is returned as is; otherwise the exception maps to
         * IllegalAccessError, NoSuchMethodError, NoSuchFieldError or, by default,
         * IncompatibleClassChangeError, keeping the message and the underlying cause.
         */
        static LinkageError failure(ReflectiveOperationException cause) {
            if (cause.getCause() instanceof LinkageError) {
                return (LinkageError) cause.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof IllegalAccessException) {
                error = new IllegalAccessError(cause.getMessage());
            }
            if (cause instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(cause.getMessage());
            }
            if (cause instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(cause.getMessage());
            }
            error.initCause(cause.getCause() == null ? cause : cause.getCause());
            return error;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
            throw (T) error;
        }
    }
}
