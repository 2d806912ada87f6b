/*
 * Shows floating damage numbers over the world and a per-boss running damage total on the client
 * HUD. onDamage and onTracked turn incoming payloads into Popup and EntityPopup records held in
 * static lists. Boss hits by the local player accumulate into BossTotal entries keyed by boss id.
 * Each frame, render ages these entries, projects them to screen space, draws them and drops
 * expired ones. All state is static and nothing here synchronises access to it. Timing values and
 * some label text come from accessors that resolve each constant once and cache it per slot in
 * Linkage.
 */
package cyou.rimuru.mrityu.mc1211.client.boss;

import com.mojang.blaze3d.vertex.PoseStack;

import cyou.rimuru.mrityu.mc1211.Il1lI.TrackedDamage;
import cyou.rimuru.mrityu.mc1211.Il1lI.HudGlow;
import cyou.rimuru.mrityu.mc1211.Il1lI.ClientBosses;
import cyou.rimuru.mrityu.mc1211.Il1lI.ModSounds;
import cyou.rimuru.mrityu.mc1211.Il1lI.HudBlit;
import cyou.rimuru.mrityu.mc1211.Il1lI.HudText;
import cyou.rimuru.mrityu.mc1211.Il1lI.HudCollections;
import cyou.rimuru.mrityu.mc1211.content.DamagePacket;
import cyou.rimuru.rimulib.mc1211.client.cinematic.CutsceneDirector;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.Util;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3x2f;

// Client-side damage numbers and boss damage totals.
// The class name is part of the key used to decode its constants, so it must not change.
public final class I1Il {
    /**
     * Kind given to marker popups by addMarker; lifetime picks a separate duration for it, and
     * drawPopup draws fixed text for it instead of a number.
     */
    public static final int BOSS_TYPE = 100;

    /**
     * World-anchored popups from onDamage and addMarker, oldest first; render removes entries once
     * their age passes lifetime.
     */
    private static final List<Popup> POPUPS = new ArrayList<>();
    /**
     * Popups that follow tracked entities; onTracked keeps this at most MAX_ENTITY_POPUPS long by
     * dropping from the front.
     */
    private static final List<EntityPopup> ENTITY_POPUPS = new ArrayList<>();
    private static final int MAX_ENTITY_POPUPS = 48;
    /**
     * Per-UUID hit streak: slot[0] is the time of the last hit in millis and slot[1] the streak
     * count; onTracked prunes entries idle too long.
     */
    private static final Map<UUID, long[]> ENTITY_STREAK = new HashMap<>();
    /**
     * Damage per boss id; entries appear on the first hit of any kind other than 4 and 7, and
     * render removes them once unseen for long enough.
     */
    private static final Int2ObjectOpenHashMap<BossTotal> TOTALS = new Int2ObjectOpenHashMap<>();
    /**
     * A single streak shared by every onDamage popup, whichever boss or attacker it comes from.
     */
    private static long lastComboMillis = longConstant0();
    private static int comboStreak = 0;
    private static long lastRenderMillis;

    private I1Il() {
    }

    /**
     * The combo timer and comboStreak are left as they are.
     */
    public static void clear() {
        POPUPS.clear();
        ENTITY_POPUPS.clear();
        ENTITY_STREAK.clear();
        TOTALS.clear();
    }

    /**
     * The tier is clamped to 1..4 before the boss is asked for its ratio, so tier 0 uses 1 and
     * tier 7 uses 4.
     */
    private static double damageScale(cyou.rimuru.mrityu.mc1211.boss.MrityuBoss boss) {
        return boss.tierRatio(Math.max(1, Math.min(4, boss.getTier())));
    }

    /**
     * Kind 7 is ignored. Kind 4 plays a sound and adds a text popup without touching the combo or
     * the totals. Every other kind is scaled into a display value, adds a numeric popup and
     * updates the boss total.
     */
    public static void onDamage(DamagePacket payload) {
        Minecraft mc = Minecraft.getInstance();
        long now = Util.getMillis();
        if (payload.kind() == 7) {
            return;
        }
        // Plays the hit sound at the hit position with volume 3 and a random pitch between 0.85
        // and 1.2. The popup's value comes from a resolved constant, and its fromPlayer flag is
        // forced true.
        if (payload.kind() == 4) {
            Vec3 origin = new Vec3(payload.x(), payload.y(), payload.z());
            mc.getSoundManager().play(new SimpleSoundInstance(
                    ModSounds.SOUND_32.getLocation(),
                    SoundSource.HOSTILE, 3f,
                    0.85f + (float) Math.random() * 0.35f,
                    SoundInstance.createUnseededRandom(),
                    false, 0, SoundInstance.Attenuation.LINEAR,
                    origin.x, origin.y, origin.z, false));
            POPUPS.add(new Popup(
                    longConstant1(), origin, now, payload.kind(),
                    mc.player != null && payload.attackerId() == mc.player.getId(),
                    true, 0,
                    (float) (Math.random() - 0.5) * 18f,
                    (float) (Math.random() - 0.5) * 8f));
            return;
        }
        // The multiplier stays 1000 when the boss id does not resolve to a MrityuBoss.
        double scale = 1000.0;
        if (ClientBosses.bossOrEntity(mc, payload.bossId()) instanceof cyou.rimuru.mrityu.mc1211.boss.MrityuBoss boss) {
            scale = damageScale(boss);
        }
        // Adds up to ±3% random noise. For example, amount 0.5 at scale 1000 with noise 1.02 shows
        // 510. Math.max keeps zero or tiny amounts at a minimum of 1.
        double noise = 1.0 + (Math.random() - 0.5) * 0.06;
        long value = Math.max(1L, Math.round(payload.amount() * scale * noise));
        boolean own = mc.player != null && payload.attackerId() == mc.player.getId();
        // A negative attacker id means there is no attacker, so the entity lookup is skipped and
        // player stays false.
        Entity shooter = mc.level != null && payload.attackerId() >= 0 ? mc.level.getEntity(payload.attackerId()) : null;
        boolean player = shooter instanceof Player;
        // A hit arriving within the combo window raises the streak, capped at 5; a later hit
        // resets it to 0. The streak later shifts each popup so rapid hits fan out instead of
        // overlapping.
        comboStreak = now - lastComboMillis < longConstant2() ? Math.min(comboStreak + 1, 5) : 0;
        lastComboMillis = now;
        // Random jitter of ±9 px horizontally and ±5 px vertically.
        float jx = (float) (Math.random() - 0.5) * 18f;
        float jy = (float) (Math.random() - 0.5) * 10f;
        POPUPS.add(new Popup(value, new Vec3(payload.x(), payload.y(), payload.z()),
                now, payload.kind(), own, player, comboStreak, jx, jy));
        // Removes the oldest popup once the list passes 40 entries.
        if (POPUPS.size() > 40) {
            HudCollections.dropFirst(POPUPS);
        }
        // Hits by others still create and refresh the entry, but only the local player's hits add
        // to total. render never pins a total of 0, so a boss hit only by others shows no panel.
        BossTotal total = TOTALS.computeIfAbsent(payload.bossId(), i -> new BossTotal());
        if (own) {
            total.total += value;
            total.lastHitMillis = now;
            // lastHitMillis drives the digit flash in drawTotal.
            Illl.resetShake();
        }
        total.lastSeenMillis = now;
    }

    /**
     * The payload holds parallel arrays indexed by i: uuids, amounts, entityIds and kinds, plus
     * positions with three values per index. In first person, entries for the local player are
     * skipped.
     */
    public static void onTracked(TrackedDamage payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        long now = Util.getMillis();
        boolean hideOwn = mc.options.getCameraType().isFirstPerson();
        for (int i = 0; i < payload.uuids().length; i++) {
            UUID uuid = payload.uuids()[i];
            if (hideOwn && uuid.equals(mc.player.getUUID())) {
                continue;
            }
            // Positions arrive packed in eighths of a block.
            Vec3 pos = new Vec3(
                    payload.positions()[i * 3] / 8.0,
                    payload.positions()[i * 3 + 1] / 8.0,
                    payload.positions()[i * 3 + 2] / 8.0);
            // A new entry starts from a resolved time constant with a count of 0.
            long[] slot = ENTITY_STREAK.computeIfAbsent(uuid, k -> new long[]{longConstant3(), 0L});
            // A hit within the window extends the streak, capped by a resolved constant; otherwise
            // the count returns to 0.
            int hit = now - slot[0] < longConstant4() ? (int) Math.min(longConstant5(), slot[1] + 1L) : 0;
            slot[0] = now;
            slot[1] = hit;
            // The jitter is derived from the UUID bits plus the time rather than from a random
            // source. Java's % keeps the sign of a negative dividend, so the remainder can be
            // negative before the shift of 3 (or 2 for jy).
            float jx = (uuid.getLeastSignificantBits() + now) % longConstant6() - 3.0f;
            float jy = (uuid.getMostSignificantBits() + now) % longConstant7() - 2.0f;
            ENTITY_POPUPS.add(new EntityPopup(payload.amounts()[i], uuid, payload.entityIds()[i], pos,
                    now, payload.kinds()[i], hit, jx, jy));
        }
        // remove(0) drops the oldest entries first, shifting the remaining entries down each time.
        while (ENTITY_POPUPS.size() > MAX_ENTITY_POPUPS) {
            ENTITY_POPUPS.remove(0);
        }
        // Removes streak slots whose last hit is older than a resolved threshold, so the map does
        // not grow with every UUID ever seen.
        ENTITY_STREAK.values().removeIf(slot -> now - slot[0] > longConstant8());
    }

    /**
     * Uses a fixed 1050 ms timeline. The popup fades in over 100 ms while its scale shrinks from
     * 1.9 to 1, and fades out over the last 30%. For example, age 840 gives u 0.8, fadeOut 0.33
     * and alpha 0.67.
     */
    private static void drawEntityPopup(GuiGraphics gui, Font font, EntityPopup popup, long age,
                                        float ox, float oy) {
        float u = age / 1050f;
        float fadeIn = Mth.clamp(age / 100f, 0f, 1f);
        float pop = 1f + (1f - fadeIn) * 0.9f;
        float fadeOut = Mth.clamp((u - 0.7f) / 0.3f, 0f, 1f);
        float alpha = fadeIn * (1f - fadeOut);
        if (alpha < 0.02f) return;
        // Quadratic ease-out rise: u 0.5 gives 0.75, which lifts the popup 13.5 px.
        float rise = 1f - (1f - u) * (1f - u);
        // Kinds 1 and 2 draw larger. Kind 3 uses its own gradient and never pulses the glow. Kind
        // 2 also gets a small label above the number.
        boolean mega = popup.kind == 1 || popup.kind == 2;
        float size = (mega ? 1.5f : 1.15f) * pop * (1f - fadeOut * 0.25f);
        // Each streak step moves the popup 8 px right and 10 px down.
        float x = Math.round(ox + popup.offsetX + popup.stack * 8f);
        float y = Math.round(oy + popup.offsetY + popup.stack * 10f - rise * 18f);
        int a = (int) (alpha * 255f);
        boolean crit = popup.kind == 3;
        int colA = crit ? 16773304 : 16775920;
        int colB = crit ? 13739336 : 16769952;
        drawText(gui, font, Long.toString(popup.value), x, y, size, colA, colB, 723984, a);
        if (popup.kind == 2) {
            drawText(gui, font, stringConstant9(), x, y - size * 9f - 1f, Math.max(1f, size * 0.55f),
                    16773304, 15779936, 723984, a);
        }
        // The glow pulse decays quadratically over 260 ms. For example, age 130 gives k 0.5, a
        // pulse of 0.075 for kinds 1 and 2, and 0.03 for other kinds.
        if (!crit && age < longConstant10()) {
            float k = 1f - age / 260f;
            HudGlow.requestPulse(k * k * (mega ? 0.3f : 0.12f));
        }
    }

    /**
     * Queues a marker popup at origin with no jitter or stack. Its value comes from a resolved
     * constant and is not drawn, because drawPopup's BOSS_TYPE branch draws only fixed text.
     */
    public static void addMarker(Vec3 origin) {
        POPUPS.add(new Popup(longConstant11(), origin, Util.getMillis(), BOSS_TYPE, false, true, 0, 0f, 0f));
    }

    /**
     * drawPopup divides age by this same value, so fade timing scales with each kind's duration.
     */
    private static long lifetime(Popup popup) {
        return popup.kind == BOSS_TYPE ? longConstant12() : longConstant13();
    }

    public static void render(GuiGraphics gui, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        long now = Util.getMillis();
        float dt = Math.min((now - lastRenderMillis) / 1000f, 0.1f);
        lastRenderMillis = now;
        // When there is no player or level, or the GUI is hidden, nothing is drawn or expired.
        // Expiry uses wall-clock age, so old entries still go on the next visible frame.
        if (mc.player == null || mc.level == null || mc.options.hideGui) return;

        Font font = mc.font;
        int sw = gui.guiWidth();
        int sh = gui.guiHeight();
        Camera camera = mc.gameRenderer.getMainCamera();
        // Tangent of half the vertical field of view, after CutsceneDirector.fov adjusts the
        // settings value; project uses it to turn view-space offsets into screen coordinates.
        double tanHalf = Math.tan(Math.toRadians(CutsceneDirector.fov(mc.options.fov().get().floatValue())) * 0.5);

        // Expired popups are removed through the iterator while drawing. Popups behind or too near
        // the camera are kept but skipped this frame.
        Iterator<Popup> it = POPUPS.iterator();
        while (it.hasNext()) {
            Popup popup = it.next();
            long age = now - popup.startMillis;
            if (age > lifetime(popup)) {
                it.remove();
                continue;
            }
            float[] screen = project(camera, popup.position, tanHalf, sw, sh);
            if (screen == null) continue;
            drawPopup(gui, font, popup, age, screen[0], screen[1]);
        }

        Iterator<EntityPopup> eit = ENTITY_POPUPS.iterator();
        while (eit.hasNext()) {
            EntityPopup popup = eit.next();
            long age = now - popup.startMillis;
            if (age > longConstant14()) {
                eit.remove();
                continue;
            }
            // Follows the live entity at 85% of its height, interpolated by partialTick. This
            // happens only while the id still maps to the same UUID; otherwise the popup stays at
            // the packet position.
            Entity target = mc.level.getEntity(popup.entityId);
            Vec3 anchor = target != null && target.getUUID().equals(popup.uuid)
                    ? target.getPosition(partialTick).add(0, target.getBbHeight() * 0.85, 0)
                    : popup.fallbackPos;
            float[] screen = project(camera, anchor, tanHalf, sw, sh);
            if (screen == null) continue;
            drawEntityPopup(gui, font, popup, age, screen[0], screen[1]);
        }

        // Pins the non-zero total that was seen most recently within the visibility window. A boss
        // that is present, not removed, not frozen and in a fight with the player refreshes
        // lastSeenMillis each frame, so its total stays pinned throughout the fight.
        BossTotal pinned = null;
        var entries = TOTALS.int2ObjectEntrySet().iterator();
        while (entries.hasNext()) {
            var entry = entries.next();
            cyou.rimuru.mrityu.mc1211.boss.MrityuBoss active = ClientBosses.bossById(mc, entry.getIntKey());
            BossTotal total = entry.getValue();
            if (active != null && !active.isRemoved() && !active.isFrozen()
                    && cyou.rimuru.mrityu.mc1211.boss.BossRange.isInFight(active, mc.player)) {
                total.lastSeenMillis = now;
            }
            if (now - total.lastSeenMillis < longConstant15()
                    && total.total > 0L
                    && (pinned == null || total.lastSeenMillis > pinned.lastSeenMillis)) {
                pinned = total;
            }
        }
        // Stale totals are pruned only after the pinned total has been chosen, so a total pruned
        // here may still be drawn this one frame.
        TOTALS.values().removeIf(t -> now - t.lastSeenMillis > longConstant16());
        if (pinned != null) {
            // The panel stays fully opaque until the last second before the resolved deadline,
            // then fades linearly; 400 ms before the deadline gives fade 0.4.
            float fade = Mth.clamp((longConstant17() - (now - pinned.lastSeenMillis)) / 1000f,
                    0f, 1f);
            drawTotal(gui, pinned, now, sw, sh, fade);
        }
    }

    /**
     * Dot products with the camera's look, up and left vectors give the forward, up and sideways
     * distances. Points less than 0.3 blocks ahead, including any behind the camera, return null.
     * Both axes scale by sh/2 because tanHalf is vertical. For example, sh 480, forward 10,
     * tanHalf 1 and an up offset of 2 give v 0.2 and screen y 192.
     */
    private static float[] project(Camera camera, Vec3 point, double tanHalf, int sw, int sh) {
        Vec3 rel = point.subtract(camera.getPosition());
        var look = camera.getLookVector();
        var up = camera.getUpVector();
        var left = camera.getLeftVector();
        double forward = rel.x * look.x() + rel.y * look.y() + rel.z * look.z();
        if (forward < 0.3) return null;
        // The left component is negated so that points to the right get positive h.
        double h = -(rel.x * left.x() + rel.y * left.y() + rel.z * left.z()) / (forward * tanHalf);
        double v = (rel.x * up.x() + rel.y * up.y() + rel.z * up.z()) / (forward * tanHalf);
        return new float[]{(float) (sw / 2.0 + h * sh / 2.0), (float) (sh / 2.0 - v * sh / 2.0)};
    }

    /**
     * Follows the same shape as drawEntityPopup, but time is normalised by lifetime: fade-in takes
     * 110 ms, the pop starts at 2.1x, and the fade-out covers the last 28%.
     */
    private static void drawPopup(GuiGraphics gui, Font font, Popup popup, long age, float ox, float oy) {
        float u = (float) age / lifetime(popup);
        float fadeIn = Mth.clamp(age / 110f, 0f, 1f);
        float pop = 1f + (1f - fadeIn) * 1.1f;
        float fadeOut = Mth.clamp((u - 0.72f) / 0.28f, 0f, 1f);
        float alpha = fadeIn * (1f - fadeOut);
        if (alpha < 0.02f) return;
        float rise = 1f - (1f - u) * (1f - u);
        boolean big = popup.kind == 1 || popup.kind == 3;

        // Base size is 2.0 for the local player's hits, 1.45 for other players and 1.3 otherwise.
        // Kinds 1 and 3 multiply it by 1.25, so a big hit by the local player starts at 2.5.
        float base = popup.own ? 2.0f : popup.fromPlayer ? 1.45f : 1.3f;
        if (big) base *= 1.25f;
        float size = base * (pop * (1f - fadeOut * 0.25f));

        int a = (int) (alpha * 255f);
        // The marker draws two fixed strings. namePush sizes the upper label from the width ratio
        // of two text constants measured at the same size, with a floor of 1 on the divisor.
        // labelPush sets the label half the combined ascent above the main text and nudges it
        // right by a fifth of that.
        if (popup.kind == BOSS_TYPE) {
            float big2 = 2.1f * pop;
            float namePush = big2 * HudText.width(gui, HudText.Face.do_, stringConstant18(), big2 * 0.68f, big2 * 0.68f * 0.6f)
                    / Math.max(HudText.width(gui, HudText.Face.do_, stringConstant19(), big2 * 0.68f, big2 * 0.68f * 0.6f), 1f);
            float mx = Math.round(ox);
            float my = Math.round(oy - rise * 14f);
            float labelPush = HudText.Face.do_.ascent * 0.68f * (big2 + namePush) * 0.5f + 2f;
            drawText(gui, font, stringConstant20(), mx + labelPush * 0.2f, my - labelPush, namePush, 16775920, 15922681, 723984, a);
            drawText(gui, font, stringConstant21(), mx, my, big2, 15922681, 13028566, 723984, a);
            return;
        }

        // Kind 4 draws fixed text at 1.3 times the pop scale, with jitter and no stack offset.
        if (popup.kind == 4) {
            float mx = Math.round(ox + popup.offsetX);
            float my = Math.round(oy + popup.offsetY - rise * 14f);
            drawText(gui, font, stringConstant22(), mx, my, 1.3f * pop, 15922681, 13028566, 723984, a);
            return;
        }

        // Start and end colours for the gradient drawText builds: one pair for the local player's
        // hits, one for other players or big hits, and one for the rest.
        int colA, colB;
        if (popup.own) {
            colA = 16775920;
            colB = 16773304;
        } else if (popup.fromPlayer || big) {
            colA = 16773304;
            colB = big ? 15779936 : 13739336;
        } else {
            colA = 15001838;
            colB = 11844294;
        }

        String text = Long.toString(popup.value);
        // Each streak step moves the number 9 px right and 11 px down and adds 22 px of rise over
        // the lifetime.
        float mx = Math.round(ox + popup.offsetX + popup.stack * 9f);
        float my = Math.round(oy + popup.offsetY + popup.stack * 11f - rise * 22f);
        drawText(gui, font, text, mx, my, size, colA, colB, 723984, a);
        // For the local player's big hits, a 2x2 glowing dot is placed half the text width right
        // of mx. The width is measured at the glyph size drawText uses, plus a fifth of the ascent
        // to follow the slant.
        if (popup.own && big) {
            float streakSize = size * 0.68f;
            float italicShift = HudText.Face.do_.ascent * streakSize;
            float dotX = Math.round(mx + HudText.width(gui, HudText.Face.do_, text, streakSize, streakSize * 0.6f) * 0.5f + italicShift * 0.2f) - 1f;
            float dotY = Math.round(my - italicShift * 0.5f) - 1f;
            HudGlow.glowRect(gui, dotX, dotY, 2f, 2f, 16773304, 0.5f * alpha);
        }
        // Kind 3 adds a smaller label above the number at 0.55 of the size, never below 1.
        if (popup.kind == 3) {
            drawText(gui, font, stringConstant23(), mx, my - size * 9f - 1f, Math.max(1f, size * 0.55f),
                    16773304, 15779936, 723984, a);
        }
    }

    /**
     * Back-style easing with the 1.70158 overshoot constant, with input clamped to 0..1. It
     * returns 0 at 0 and 1 at 1, and overshoots in between: x 0.6 gives about 1.1.
     */
    private static float easeOutBack(float x) {
        x = Math.max(0f, Math.min(1f, x));
        float c1 = 1.70158f;
        float c3 = c1 + 1f;
        float y = x - 1f;
        return 1f + c3 * y * y * y + c1 * y * y;
    }

    /**
     * Returns early when nearly transparent. The panel slides in from 28 px right over 320 ms with
     * overshoot. At 160 ms, slide is about 1.088, which puts x 2 px left of its resting place.
     */
    private static void drawTotal(GuiGraphics gui, BossTotal total, long now, int sw, int sh, float fade) {
        if (fade < 0.02f) return;
        long sinceCreate = now - total.createdMillis;
        float slide = easeOutBack(sinceCreate / 320f);
        float x = sw - 10f + Math.round((1f - slide) * 28f);
        // The panel sits 16 px below the top boss bars or 24% down the screen, whichever is lower.
        float y = Math.round(Math.max(TopBossBars.bottomY() + 16f, sh * 0.24f));

        // flash eases toward 1 for a resolved interval after each of the local player's hits,
        // enlarging the digits by up to 0.12.
        float flash = total.flashAnim.easeToward(now - total.lastHitMillis < longConstant24() ? 1f : 0f);

        String label = stringConstant25();
        float labelWidth = Math.round(HudText.width(gui, HudText.Face.if_, label, 0.78f, 1.2f));
        Illl.drawSoftBar(gui, x - labelWidth - 16f, y, labelWidth + 16f, 11f, 0, 8,
                2.5f, 1f, fade * 0.92f);
        Illl.drawCenteredText(gui, HudText.Face.if_, label, x - 6f, y + 7.8f,
                1f, 0.78f, 1.2f, 16775920, fade);

        // draw returns the width it drew, which sets where the underline starts so it spans the
        // digits up to x.
        float digits = total.totalText.draw(gui, HudText.Face.do_, total.total,
                x - 2f, y + 32f, 1.55f + 0.12f * flash, 15779936, fade, -16053232, 1f);
        HudText.horizontalLine(gui, x - digits - 2f, x, y + 35f, 1f, Illl.withAlpha(13739336, fade * 0.9f));
    }

    /**
     * Skips alpha values under 4. Otherwise it moves down by half the glyph ascent so y marks the
     * vertical middle, then shears and draws with a two-colour gradient. Full opacity is OR'd into
     * each colour, and alpha is applied separately as a 0..1 fraction.
     */
    public static void drawText(GuiGraphics gui, Font font, String text,
                                float x, float y, float size, int colA, int colB, int shadow, int alpha) {
        if (alpha < 4) return;
        float fontH = size * 0.68f;
        PoseStack ps = gui.pose();
        ps.pushPose();
        ps.translate(x, y + HudText.Face.do_.ascent * fontH * 0.5f, 0f);
        // Shear the text to fake an italic slant.
        HudBlit.applyAffine(ps, new Matrix3x2f(1f, 0f, -0.2f, 1f, 0f, 0f));
        HudText.drawText(gui, HudText.Face.do_, text, 0f, 0f, 0.5f, fontH, fontH * 0.6f,
                HudText.Paint.gradient(0xFF000000 | colA, 0xFF000000 | colB),
                alpha / 255f, 0xFF000000 | shadow, 1f);
        ps.popPose();
    }

    // Bootstrap that decodes an obfuscated constant; the key mixes in this class's name.
    private static Object mn(MethodHandles.Lookup lookup, String name, Class type, String encoded) {
        // The key mixes the lookup class name's hash with the member name's hash; ^ binds looser
        // than + here, so the XOR applies to the sum. Each char is XORed with the high 16 bits of
        // a linear congruential step. A long is then reassembled from four chars, an int from two,
        // and anything else becomes an interned string.
        int key = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x3b96534a;
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            key = key * 1103515245 + 12345;
            chars[index] ^= key >>> 16;
        }
        if (type == long.class) {
            return (long) chars[0] << 48 | (long) chars[1] << 32 | (long) chars[2] << 16 | chars[3];
        }
        if (type == int.class) {
            return chars[0] << 16 | chars[1];
        }
        return new String(chars).intern();
    }

    /**
     * Slot 1 holds the bootstrap handle, looked up once. Reflective failures are turned into a
     * LinkageError by failure and cached as well, so every later call rethrows that same error.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.SLOTS.get(1);
        if (linked == null) {
            try {
                linked = Linkage.store(1, MethodHandles.lookup().findStatic(I1Il.class, "", Linkage.bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.store(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.store(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Every accessor follows this pattern. The first call resolves through the bootstrap handle
     * and caches either the value or the LinkageError in its own slot; later calls return the
     * cached value or rethrow the cached error.
     */
    private static long longConstant0() {
        Linkage linked = Linkage.SLOTS.get(0);
        if (linked == null) {
            try {
                linked = Linkage.store(0,
                        Linkage.resolve(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(0, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * From here on, each accessor's slot is one higher than the number in its name, because slot 1
     * belongs to the bootstrap handle.
     */
    private static long longConstant1() {
        Linkage linked = Linkage.SLOTS.get(2);
        if (linked == null) {
            try {
                linked = Linkage.store(2,
                        Linkage.resolve(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(2, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long longConstant2() {
        Linkage linked = Linkage.SLOTS.get(3);
        if (linked == null) {
            try {
                linked = Linkage.store(3,
                        Linkage.resolve(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(3, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long longConstant3() {
        Linkage linked = Linkage.SLOTS.get(4);
        if (linked == null) {
            try {
                linked = Linkage.store(4,
                        Linkage.resolve(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(4, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long longConstant4() {
        Linkage linked = Linkage.SLOTS.get(5);
        if (linked == null) {
            try {
                linked = Linkage.store(5,
                        Linkage.resolve(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(5, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long longConstant5() {
        Linkage linked = Linkage.SLOTS.get(6);
        if (linked == null) {
            try {
                linked = Linkage.store(6,
                        Linkage.resolve(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(6, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long longConstant6() {
        Linkage linked = Linkage.SLOTS.get(7);
        if (linked == null) {
            try {
                linked = Linkage.store(7,
                        Linkage.resolve(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(7, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long longConstant7() {
        Linkage linked = Linkage.SLOTS.get(8);
        if (linked == null) {
            try {
                linked = Linkage.store(8,
                        Linkage.resolve(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(8, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long longConstant8() {
        Linkage linked = Linkage.SLOTS.get(9);
        if (linked == null) {
            try {
                linked = Linkage.store(9,
                        Linkage.resolve(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(9, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Asking resolve for String.class makes its identity handle check the bootstrap result is a
     * String before it is cached.
     */
    private static String stringConstant9() {
        Linkage linked = Linkage.SLOTS.get(10);
        if (linked == null) {
            try {
                linked = Linkage.store(10,
                        Linkage.resolve(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(10, null, error);
            }
        }
        return (String) linked.get();
    }

    private static long longConstant10() {
        Linkage linked = Linkage.SLOTS.get(11);
        if (linked == null) {
            try {
                linked = Linkage.store(11,
                        Linkage.resolve(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(11, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long longConstant11() {
        Linkage linked = Linkage.SLOTS.get(12);
        if (linked == null) {
            try {
                linked = Linkage.store(12,
                        Linkage.resolve(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(12, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long longConstant12() {
        Linkage linked = Linkage.SLOTS.get(13);
        if (linked == null) {
            try {
                linked = Linkage.store(13,
                        Linkage.resolve(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(13, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long longConstant13() {
        Linkage linked = Linkage.SLOTS.get(14);
        if (linked == null) {
            try {
                linked = Linkage.store(14,
                        Linkage.resolve(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(14, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long longConstant14() {
        Linkage linked = Linkage.SLOTS.get(15);
        if (linked == null) {
            try {
                linked = Linkage.store(15,
                        Linkage.resolve(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(15, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long longConstant15() {
        Linkage linked = Linkage.SLOTS.get(16);
        if (linked == null) {
            try {
                linked = Linkage.store(16,
                        Linkage.resolve(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(16, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long longConstant16() {
        Linkage linked = Linkage.SLOTS.get(17);
        if (linked == null) {
            try {
                linked = Linkage.store(17,
                        Linkage.resolve(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(17, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long longConstant17() {
        Linkage linked = Linkage.SLOTS.get(18);
        if (linked == null) {
            try {
                linked = Linkage.store(18,
                        Linkage.resolve(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(18, null, error);
            }
        }
        return (long) linked.get();
    }

    private static String stringConstant18() {
        Linkage linked = Linkage.SLOTS.get(19);
        if (linked == null) {
            try {
                linked = Linkage.store(19,
                        Linkage.resolve(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(19, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String stringConstant19() {
        Linkage linked = Linkage.SLOTS.get(20);
        if (linked == null) {
            try {
                linked = Linkage.store(20,
                        Linkage.resolve(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(20, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String stringConstant20() {
        Linkage linked = Linkage.SLOTS.get(21);
        if (linked == null) {
            try {
                linked = Linkage.store(21,
                        Linkage.resolve(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(21, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String stringConstant21() {
        Linkage linked = Linkage.SLOTS.get(22);
        if (linked == null) {
            try {
                linked = Linkage.store(22,
                        Linkage.resolve(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(22, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String stringConstant22() {
        Linkage linked = Linkage.SLOTS.get(23);
        if (linked == null) {
            try {
                linked = Linkage.store(23,
                        Linkage.resolve(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(23, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String stringConstant23() {
        Linkage linked = Linkage.SLOTS.get(24);
        if (linked == null) {
            try {
                linked = Linkage.store(24,
                        Linkage.resolve(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(24, null, error);
            }
        }
        return (String) linked.get();
    }

    private static long longConstant24() {
        Linkage linked = Linkage.SLOTS.get(25);
        if (linked == null) {
            try {
                linked = Linkage.store(25,
                        Linkage.resolve(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(25, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * The last accessor, using slot 26, the final index of SLOTS.
     */
    private static String stringConstant25() {
        Linkage linked = Linkage.SLOTS.get(26);
        if (linked == null) {
            try {
                linked = Linkage.store(26,
                        Linkage.resolve(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(26, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * stack holds the combo streak at creation time and only offsets the drawing; own and
     * fromPlayer pick the size and colour tier.
     */
    private record Popup(long value, Vec3 position, long startMillis, int kind, boolean own,
                         boolean fromPlayer, int stack, float offsetX, float offsetY) {
    }

    /**
     * Mutable per-boss state that onDamage and render update in place.
     */
    private static final class BossTotal {
        long total;
        long lastHitMillis;
        /**
         * Set at construction; drawTotal measures its slide-in from this.
         */
        final long createdMillis = Util.getMillis();
        long lastSeenMillis;
        /**
         * Keeps animation state across frames, so an entry has to survive between renders for the
         * count and the flash to ease smoothly.
         */
        final HudMotion.CountingNumber totalText = new HudMotion.CountingNumber(0.08f);
        final HudMotion.EasedValue flashAnim = new HudMotion.EasedValue(0.07f);
    }

    /**
     * fallbackPos is the packet position, used whenever entityId no longer resolves to the entity
     * with this UUID.
     */
    private record EntityPopup(long value, UUID uuid, int entityId, Vec3 fallbackPos,
                               long startMillis, int kind, int stack, float offsetX, float offsetY) {
    }

    // Caches each resolved constant, or the linkage failure it produced, per slot.
    private static final class Linkage {
        /**
         * Holds 27 slots: slot 1 for the bootstrap handle and one for each constant accessor. The
         * atomic array lets concurrent first calls race without overwriting one another.
         */
        private static final AtomicReferenceArray<Linkage> SLOTS = new AtomicReferenceArray<>(27);

        private final Object value;
        private final LinkageError error;

        private Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet installs the entry only when the slot is empty, and the slot is then
         * re-read. A caller that loses a race therefore gets the entry stored first, not the one
         * it built.
         */
        private static Linkage store(final int slot, final Object value, final LinkageError error) {
            SLOTS.compareAndSet(slot, null, new Linkage(value, error));
            return SLOTS.get(slot);
        }

        /**
         * A cached failure is rethrown on every call rather than being retried.
         */
        private Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * Builds (Lookup, String, Class, String) returning Object, the same shape as mn's
         * parameters.
         */
        private static MethodType bootstrapType() {
            Class<?>[] parameters = new Class<?>[4];
            parameters[0] = MethodHandles.Lookup.class;
            parameters[1] = String.class;
            parameters[2] = Class.class;
            parameters[3] = String.class;
            return MethodType.methodType(Object.class, parameters);
        }

        /**
         * Invokes the bootstrap and requires a CallSite whose target type equals arguments[2].
         * Errors pass through unchanged, and any other throwable is wrapped in
         * BootstrapMethodError.
         */
        private static Object site(final MethodHandle bootstrap, final Object... arguments) {
            try {
                Object value = bootstrap.invokeWithArguments(arguments);
                if (!(value instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) value).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return value;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Accepts only a bootstrap whose first parameter is a Lookup. The result goes through an
         * identity handle for the requested class, which casts it or, for long.class, unboxes it.
         * A mismatched result therefore fails here and surfaces as BootstrapMethodError.
         */
        private static Object resolve(final MethodHandle bootstrap, final Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() >= 2 && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
                    return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
                }
                throw new BootstrapMethodError();
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Returns the cause directly if it is already a LinkageError. Otherwise each reflective
         * exception maps to its LinkageError counterpart, falling back to
         * IncompatibleClassChangeError, with the original cause attached, or the exception itself
         * when it has none.
         */
        private static LinkageError failure(final ReflectiveOperationException error) {
            if (error.getCause() instanceof LinkageError cause) {
                return cause;
            }
            LinkageError converted = new IncompatibleClassChangeError(error.getMessage());
            if (error instanceof IllegalAccessException) {
                converted = new IllegalAccessError(error.getMessage());
            }
            if (error instanceof NoSuchMethodException) {
                converted = new NoSuchMethodError(error.getMessage());
            }
            if (error instanceof NoSuchFieldException) {
                converted = new NoSuchFieldError(error.getMessage());
            }
            converted.initCause(error.getCause() == null ? error : error.getCause());
            return converted;
        }

        /**
         * The unchecked cast to T lets any throwable, checked or not, be thrown without being
         * declared. The RuntimeException return type lets a caller write throw pass(error) to
         * satisfy flow analysis.
         */
        private static <T extends Throwable> RuntimeException pass(final Throwable error) throws T {
            throw (T) error;
        }
    }
}
