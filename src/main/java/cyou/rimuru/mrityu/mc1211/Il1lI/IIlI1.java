/*
 * Runs the client-side picture and sound of one boss attack. The constructor reads an origin and a
 * seed from the cast packet. Each frame, addPasses reads the running attack's clocks and converts
 * its strike slots into camera-relative float arrays. It also reports intensity and impacts to
 * FrameEffectValues and registers one or two post passes, whose uniform callback copies those
 * arrays. The tick hooks play one-shot cues at fixed ticks, with lastTrackEvent and lastSlotEvent
 * keeping each strike's warning and impact from repeating. From tick 24, four looping AmbientSound
 * layers ask layerVolume for their level on every sound tick. onEnd stops them. String constants
 * are decoded lazily through ozH and cached per cell in Linkage$.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.rimulib.mc1211.client.api.SoundApi;
import cyou.rimuru.rimulib.mc1211.client.render.PostPass;
import cyou.rimuru.rimulib.mc1211.client.render.Uniforms;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3fc;

public final class IIlI1
extends AttackEffect {
    static final int LOOP_LIMIT = 5;
    /**
     * Matches the eight point slots that updatePoints, playCues and onAttackTime walk; those loops
     * use the literal 8 rather than this field.
     */
    static final int POINT_COUNT = 8;
    /**
     * The key under which show, impact and secondsSinceHit report this attack to
     * FrameEffectValues.
     */
    private static final cyou.rimuru.mrityu.mc1211.boss.attack.AttackTimings.AttackKey effectKey = cyou.rimuru.mrityu.mc1211.boss.attack.AttackTimings.AttackKey.for_;
    private static final float ONE = 1.0f;
    private static final float TWO = 2.0f;
    private static final float FOUR = 4.0f;
    private static final float FIVE = 5.0f;
    private static final float SCALE_LIMIT = 320.0f;
    private static final float INVALID_VALUE = -100.0f;
    /**
     * Slot 2 of linger divided by 20, the same tick-to-second scale used for terrainOffset. It
     * marks where the ground impact and the intensity start fading out.
     */
    private static final float MIN_DISTANCE = cyou.rimuru.mrityu.mc1211.boss.attack.AttackTimings.linger[2] / 20.0f;
    private static final float CUTOFF_C = 0.15f;
    private static final float CUTOFF_E = 0.6f;
    private static final double RANGE = 24.0;
    /**
     * Origin X and Z come straight from packet slots 2 and 3, while originY is slot 4 divided by
     * 8.
     */
    private final int originX;
    private final int originZ;
    private final double originY;
    /**
     * Seed from packet slot 5. It is sent to the shader in paramsA and used as the row term in
     * cellHash, so it picks the ambient layer layout.
     */
    private final int seed;
    /**
     * Static cache shared by every instance. Its key combines the name with the truncated range,
     * so one name used at two whole ranges gets two distinct fixed-range events.
     */
    private static final Map<String, SoundEvent> soundEvents = new HashMap<String, SoundEvent>();

    /**
     * Reads the packet values from index 2 onward. Any slot past the end of data reads as 0
     * through valueAt.
     */
    IIlI1(SkillCastPacket _instance) {
        super(_instance);
        // Example: data {a, b, 100, 200, 520, 7} gives originX 100, originZ 200, originY 65.0 and
        // seed 7.
        int n = 2;
        this.originX = this.valueAt(n++);
        this.originZ = this.valueAt(n++);
        this.originY = (double)this.valueAt(n++) / 8.0;
        this.seed = this.valueAt(n);
        // A start tick is never negative, and the played marker -2-start is at most -2. Starting
        // at -1 therefore matches neither, so the first start seen for a slot plays its warning
        // cue.
        Arrays.fill(this.lastTrackEvent, -1);
    }

    /**
     * Bounds-checked read of the packet data: an index past the end returns 0 instead of throwing.
     */
    private int valueAt(int index) {
        return index < this.data.length ? this.data[index] : 0;
    }

    /**
     * The point 40 blocks along X and Z from the origin, at origin height. playCues uses it as the
     * ground impact position.
     */
    Vec3 center() {
        return new Vec3((double)this.originX + 40.0, this.originY, (double)this.originZ + 40.0);
    }

    static int cellHash(int cellX, int cellZ, int row) {
        // floorMod keeps the result in 0..10 even for negative cells. Example: cellX -1, cellZ 0,
        // row 7 gives -3 + 7 = 4. An ordinary % would also give 4 here, but it would give -1 for
        // cellX -3.
        return Math.floorMod(3 * cellX + 5 * cellZ + row, 11);
    }

    @Override
    protected void onEnd() {
        super.onEnd();
        // Slots stay null until startAmbient runs at tick 24, so an attack that ends earlier has
        // nothing to stop in them.
        for (AmbientSound sound : this.ambientSounds) {
            if (sound == null) continue;
            Minecraft.getInstance().getSoundManager().stop(sound);
        }
    }

    /**
     * Linear ramp of value from from to to, passed through clamp01. Example: progress(132, 148,
     * 140) = 8 / 16 = 0.5.
     */
    private static float progress(float from, float to, float value) {
        return clamp01((value - from) / (to - from));
    }

    private float heightOffset(float terrainY) {
        // NaN or a negative count means the early-end clock has not started. The -100 sentinel
        // equals INVALID_VALUE, and every caller only tests whether the result is below zero.
        if (Float.isNaN(terrainY) || terrainY < 0.0f) {
            return -100.0f;
        }
        // Seconds past tick 76 of the early-end clock, scaled by the attack's tick rate over 20.
        // Counts from 0 to 75 also come out negative, so callers treat them the same as the
        // sentinel.
        return (terrainY - 76.0f) * cyou.rimuru.mrityu.mc1211.boss.AttackLengths.tickRate(this.attackType) / 20.0f;
    }

    @Override
    public void addPasses(EffectFrameContext context, List<PostPass> queue) {
        cyou.rimuru.mrityu.mc1211.client.boss.RunningAttacks.RunningAttack waves = this.runningAttack();
        // Without a running attack, no passes or effect values are published this frame.
        if (waves == null) {
            return;
        }
        // Partial-tick progress, so both clocks are read between ticks for smooth animation.
        float clock = context.tickProgress();
        float age = waves.elapsedTicks(clock);
        // Ticks since the attack ended early; NaN or negative while it has not.
        float terrainY = waves.ticksSinceEarlyEnd(clock);
        boolean onGround = !Float.isNaN(terrainY) && terrainY >= 0.0f;
        // 150 ticks after an early end, the effect stops drawing entirely; fade has already
        // reached 0 at 148.
        if (onGround && terrainY >= 150.0f) {
            return;
        }
        Vec3 camera = context.cameraPos();
        float terrainOffset = this.heightOffset(onGround ? terrainY : Float.NaN);
        // Must run before playCues below, which reads the pointData and arcData this call fills.
        this.updatePoints(waves, age, camera);
        // Stays at 1 until 132 ticks after an early end, then falls to 0 by tick 148.
        float fade = onGround ? 1.0f - progress(132.0f, 148.0f, terrainY) : 1.0f;
        // 0 before early-end tick 56, rising to 1 at tick 76; always 0 without an early end.
        float rise = onGround ? progress(56.0f, 76.0f, terrainY) : 0.0f;
        // Without an early end, this ramps from age 260 to 300. After an early end it is held at
        // 1.
        float fall = onGround ? 1.0f : progress(260.0f, 300.0f, age);
        float growth = Mth.clamp(age / 20.0f, 0.0f, 1.0f);
        // growth = age / 20 clamped to 0..1, and size = 320 * g² / max(1 - g, 0.02). Example: age
        // 10 gives g 0.5 and size 320 * 0.25 / 0.5 = 160. From age 20 the divisor floor gives 320
        // / 0.02 = 16000.
        float size = SCALE_LIMIT * growth * growth / Math.max(1.0f - growth, MIN_DIVISOR);
        ClientLevel level = context.client().level;
        // Falls back to -64 when no level is loaded, so the floor uniform still has a value.
        double floorY = level == null ? -64.0 : (double)level.getMinBuildHeight();
        // Slot 2 of paramsA is never read: applyUniforms sends the pass number there instead.
        setParams(this.paramsA, age / 20.0f, (float)this.seed, 0.0f, fade);
        // Origin and world floor height expressed relative to the camera.
        setParams(this.paramsB, (float)((double)this.originX - camera.x), (float)(this.originY - camera.y),
                (float)((double)this.originZ - camera.z), (float)(floorY - camera.y));
        // The first value is seconds since age 24, the tick that also starts the ambient loops.
        setParams(this.paramsC, (age - 20.0f - 4.0f) / 20.0f, 0.25f, terrainOffset, size);
        setParams(this.paramsD, rise, fall, 0.0f, 0.0f);
        // Intensity is a 0.15 ramp over age 20..60, plus a 0.45 ramp over early-end ticks 56..76.
        // The sum is multiplied by a fade over terrainOffset from MIN_DISTANCE to MIN_DISTANCE +
        // 0.6 * RANGE_SPAN (applied only when terrainOffset is non-negative) and then by fade.
        // Example: age 60 with no early end gives 0.15.
        this.intensity = (0.15f * progress(20.0f, 60.0f, age) + (onGround ? 0.45000002f * progress(56.0f, 76.0f, terrainY) : 0.0f))
                * (terrainOffset < 0.0f ? 1.0f : 1.0f - progress(MIN_DISTANCE, MIN_DISTANCE + RANGE_SPAN * 0.6f, terrainOffset)) * fade;
        FrameEffectValues.show(effectKey, this.intensity, 1.0f);
        // playCues reports whether any impact is within its first 0.2 s. That flag drives
        // secondsSinceHit, whose result reaches the shader as timeValue.
        this.timeValue = FrameEffectValues.secondsSinceHit(effectKey, this.playCues(terrainOffset, camera));
        // The first pass is added only while terrainOffset is negative, meaning before early-end
        // tick 76 or with no early end at all.
        if (terrainOffset < 0.0f) {
            // The callbacks capture this and read the fields when uniforms are uploaded, so they
            // send whatever the last addPasses call stored.
            PostPassRegistry.register(constant$0(), true, uniforms -> this.applyUniforms(uniforms, 1.0f));
        }
        PostPassRegistry.register(constant$1(), false, uniforms -> this.applyUniforms(uniforms, 2.0f));
    }

    /**
     * Eight vec4 entries: x, y, z relative to the camera, and seconds since the strike's start or
     * -1 when it has none.
     */
    private final float[] pointData = new float[32];
    /**
     * Two vec4 entries in the order axis, line offset, seconds since start, along offset. This
     * differs from the packet order (axis, line, start, along).
     */
    private final float[] arcData = new float[8];
    private final float[] paramsA = new float[4];
    private final float[] paramsB = new float[4];
    private final float[] paramsC = new float[4];
    private final float[] paramsD = new float[4];
    /**
     * Per point slot: -1 means nothing played, start means the warning was played, and -2-start
     * means the impact was played too.
     */
    private final int[] lastTrackEvent = new int[8];
    /**
     * The same three states as lastTrackEvent, for the two sweep slots.
     */
    private final int[] lastSlotEvent = new int[]{-1, -1};
    static final int CHUNK_SIZE = 16;
    /**
     * One looping sound per layer 0..3, indexed like the names in startAmbient.
     */
    private final AmbientSound[] ambientSounds = new AmbientSound[4];
    private float intensity;
    /**
     * Written in addPasses from secondsSinceHit and uploaded as a single float by applyUniforms.
     */
    private float timeValue;
    private static final float BASE_SIZE = 4.0f;
    private static final float MIN_DIVISOR = 0.02f;
    /**
     * Slot 2 of spread divided by 20. It sets the width of the terrainOffset fade windows after
     * MIN_DISTANCE.
     */
    private static final float RANGE_SPAN = cyou.rimuru.mrityu.mc1211.boss.attack.AttackTimings.spread[2] / 20.0f;
    private static final float CUTOFF_A = 0.8f;
    private static final float CUTOFF_B = 0.9f;
    private static final float CUTOFF_D = 0.6f;
    /**
     * The least height above a position that aimPoint will return.
     */
    private static final double HEIGHT_OFFSET = 1.5;

    /**
     * Fills the given four-float array in place, so the parameter arrays are reused every frame
     * instead of reallocated.
     */
    private static void setParams(float[] target, float x, float y, float z, float w) {
        target[0] = x;
        target[1] = y;
        target[2] = z;
        target[3] = w;
    }

    // Packs the eight point strikes and two line sweeps relative to the camera; the last slot holds seconds since start or -1.
    private void updatePoints(cyou.rimuru.mrityu.mc1211.client.boss.RunningAttacks.RunningAttack waves, float age, Vec3 camera) {
        // Slots 0..31 hold the eight points (x, y, z, start) and slots 32..39 hold the two sweeps
        // (axis, line, start, along). Every read is bounds-checked, so short data yields zeros and
        // a start of -1.
        int[] data = waves.data;
        for (int i = 0; i < 8; i++) {
            int base = i * 4;
            int start = base + 3 < data.length ? data[base + 3] : -1;
            // Coordinates arrive in eighths of a block. Example: data 800 with camera.x 90 gives
            // 100 - 90 = 10.
            this.pointData[i * 4] = base < data.length ? (float)((double)data[base] / 8.0 - camera.x) : 0.0f;
            this.pointData[i * 4 + 1] = base + 1 < data.length ? (float)((double)data[base + 1] / 8.0 - camera.y) : 0.0f;
            this.pointData[i * 4 + 2] = base + 2 < data.length ? (float)((double)data[base + 2] / 8.0 - camera.z) : 0.0f;
            // Example: start 40 at age 50 gives 10 / 20 = 0.5 s. Before the start tick, max clamps
            // the result to 0 rather than going negative.
            this.pointData[i * 4 + 3] = start < 0 ? -1.0f : Math.max(0.0f, age - (float)start) / 20.0f;
        }
        for (int i = 0; i < 2; i++) {
            int base = 32 + i * 4;
            int start = base + 2 < data.length ? data[base + 2] : -1;
            int axis = base < data.length ? data[base] : 0;
            double line = base + 1 < data.length ? (double)data[base + 1] / 8.0 : 0.0;
            double along = base + 3 < data.length ? (double)data[base + 3] / 8.0 : 0.0;
            this.arcData[i * 4] = axis;
            // Axis 0 means the line is an X coordinate; any other axis value means Z.
            this.arcData[i * 4 + 1] = (float)(line - (axis == 0 ? camera.x : camera.z));
            this.arcData[i * 4 + 2] = start < 0 ? -1.0f : Math.max(0.0f, age - (float)start) / 20.0f;
            // The along value is measured on the other horizontal axis from the line.
            this.arcData[i * 4 + 3] = (float)(along - (axis == 0 ? camera.z : camera.x));
        }
    }

    /**
     * Called at upload time with pass 1 or 2, which takes the place of paramsA[2]. All other
     * values come from the last addPasses.
     */
    private void applyUniforms(Uniforms uniforms, float pass) {
        uniforms.f1(constant$2(), this.timeValue);
        uniforms.f4(constant$3(), this.paramsA[0], this.paramsA[1], pass, this.paramsA[3]);
        uniforms.f4(constant$4(), this.paramsB[0], this.paramsB[1], this.paramsB[2], this.paramsB[3]);
        uniforms.f4(constant$5(), this.paramsC[0], this.paramsC[1], this.paramsC[2], this.paramsC[3]);
        uniforms.f4(constant$6(), this.paramsD[0], this.paramsD[1], this.paramsD[2], this.paramsD[3]);
        uniforms.vec4s(constant$7(), this.pointData);
        uniforms.vec4s(constant$8(), this.arcData);
    }

    // Feeds the impact cues for strikes that are going off right now; returns whether any is in its first moments.
    private boolean playCues(float terrainOffset, Vec3 camera) {
        boolean fresh = false;
        float threshold = 0.2f;
        for (int i = 0; i < 2; i++) {
            // A sweep's impact window opens 0.9 s after its start and lasts 0.6 s.
            float since = this.arcData[i * 4 + 2] - 0.9f;
            // The negated comparisons also reject NaN values.
            if (!(this.arcData[i * 4 + 2] < 0.0f) && !(since < 0.0f) && !(since > 0.6f)) {
                fresh |= since < threshold;
                // The value is stored as a float, so axis 0 is detected as below 0.5.
                boolean alongX = this.arcData[i * 4] < 0.5f;
                double along = (alongX ? camera.z : camera.x) + (double)this.arcData[i * 4 + 3];
                double line = (alongX ? camera.x : camera.z) + (double)this.arcData[i * 4 + 1];
                // The impact point lies on the line at the camera's along coordinate, kept within
                // 200 blocks of the stored along value.
                double nearest = Mth.clamp(alongX ? camera.z : camera.x, along - 200.0, along + 200.0);
                // The impact is placed no lower than 1.5 above the origin height.
                double height = Math.max(camera.y, this.originY + 1.5);
                // 0 while the camera is within 4 blocks of the line, rising to 1 at 12 blocks or
                // more. Example: at 8 blocks and since 0.4 s, strength is 0.5 * 0.5 = 0.25.
                float closeness = progress(4.0f, 12.0f, (float)Math.abs(line - (alongX ? camera.x : camera.z)));
                FrameEffectValues.impact(effectKey, this.bossId, alongX ? new Vec3(line, height, nearest) : new Vec3(nearest, height, line),
                        (1.0f - progress(0.2f, 0.6f, since)) * closeness);
            }
        }
        for (int i = 0; i < 8; i++) {
            // A point's window opens 0.8 s after its start and also lasts 0.6 s.
            float since = this.pointData[i * 4 + 3] - 0.8f;
            if (!(this.pointData[i * 4 + 3] < 0.0f) && !(since < 0.0f) && !(since > 0.6f)) {
                fresh |= since < threshold;
                Vec3 point = new Vec3(camera.x + (double)this.pointData[i * 4], camera.y + (double)this.pointData[i * 4 + 1],
                        camera.z + (double)this.pointData[i * 4 + 2]);
                // Horizontal distance only: pointData already holds offsets from the camera, so x
                // and z alone give it.
                float closeness = progress(4.0f, 12.0f, (float)Math.hypot(this.pointData[i * 4], this.pointData[i * 4 + 2]));
                FrameEffectValues.impact(effectKey, this.bossId, aimPoint(point, RANGE), (1.0f - progress(0.15f, 0.6f, since)) * closeness);
            }
        }
        // The ground impact at center() is reported only while terrainOffset lies in [0, end). Its
        // strength falls from 1 at MIN_DISTANCE to 0 at end.
        float end = MIN_DISTANCE + RANGE_SPAN * 0.5f;
        if (terrainOffset >= 0.0f && terrainOffset < end) {
            fresh |= terrainOffset < threshold;
            FrameEffectValues.impact(effectKey, this.bossId, aimPoint(this.center(), RANGE), 1.0f - progress(MIN_DISTANCE, end, terrainOffset));
        }
        return fresh;
    }

    // Raises the point towards where the camera's view ray passes over it, within the given height.
    private static Vec3 aimPoint(Vec3 pos, double maxHeight) {
        // The height is taken where the horizontal part of the look ray passes closest to pos; the
        // value is used only when that spot is in front of the eye.
        Camera mainCamera = Minecraft.getInstance().gameRenderer.getMainCamera();
        Vec3 eye = EffectRunner.cameraPosition();
        Vector3fc lookVector = mainCamera.getLookVector();
        double dx = eye.x - pos.x;
        double dz = eye.z - pos.z;
        double horizontal = lookVector.x() * lookVector.x() + lookVector.z() * lookVector.z();
        double height = pos.y + HEIGHT_OFFSET;
        // Skips the projection when looking almost straight up or down, where the divisor would be
        // near zero. The height then stays at pos.y + 1.5.
        if (horizontal > 1e-06) {
            double distance = -(dx * lookVector.x() + dz * lookVector.z()) / horizontal;
            if (distance > 0.0) {
                height = eye.y + lookVector.y() * distance;
            }
        }
        // Example: pos.y 64 with maxHeight 24 keeps the height within 65.5..88.
        return new Vec3(pos.x, Mth.clamp(height, pos.y + HEIGHT_OFFSET, pos.y + Math.max(maxHeight, HEIGHT_OFFSET)), pos.z);
    }

    /**
     * Namespace from constant$9, with a path made of the constant$10 prefix plus the given name.
     */
    private static ResourceLocation soundLocation(String path) {
        return ResourceLocation.fromNamespaceAndPath(constant$9(),
                new StringBuilder().append(constant$10()).append(path).toString());
    }

    /**
     * Events are created once per name and truncated range; for example, ranges 64.0 and 64.9
     * would share the first one made.
     */
    private static SoundEvent soundEvent(String name, float range) {
        return soundEvents.computeIfAbsent(new StringBuilder().append(name).append(constant$11()).append((int)range).toString(),
                key -> SoundEvent.createFixedRangeEvent(soundLocation(name), range));
    }

    /**
     * Positional one-shot in the HOSTILE category, with a fresh unseeded random per play.
     */
    private void playAt(String name, Vec3 pos, float range, float volume, float pitch) {
        Minecraft.getInstance().getSoundManager()
                .play(new SimpleSoundInstance(soundEvent(name, range), SoundSource.HOSTILE, volume, pitch,
                SoundInstance.createUnseededRandom(), pos.x, pos.y, pos.z));
    }

    /**
     * Non-positional UI one-shot, using the range-256 event and wrapped by SoundApi.effects before
     * playing.
     */
    private void playUi(String name, float pitch) {
        Minecraft.getInstance().getSoundManager()
                .play(SoundApi.effects(SimpleSoundInstance.forUI(soundEvent(name, 256.0f), 1.0f, pitch)));
    }

    @Override
    protected void onTick(Minecraft minecraft, ClientLevel level, cyou.rimuru.mrityu.mc1211.client.boss.RunningAttacks.RunningAttack waves,
            int tick) {
        // Caster position with no offset, computed once for the tick-0 cue; the tick-2 cue asks
        // again with a 9-block lift.
        Vec3 pos = this.casterPosition(1.0f, Vec3.ZERO);
        // Each cue is tied to one exact tick value: 0, 2, 20, 24 (ambient start) and 260.
        if (tick == 0) {
            this.playAt(constant$12(), pos, 160.0f, 1.0f, 1.0f);
        } else if (tick == 2) {
            this.playAt(constant$13(), this.casterPosition(1.0f, new Vec3(0.0, 9.0, 0.0)), 96.0f, 0.7f, 1.0f);
        } else if (tick == 20) {
            this.playUi(constant$14(), 1.0f);
        } else if (tick == 24) {
            this.startAmbient();
        } else if (tick == 260) {
            this.playUi(constant$15(), 1.0f);
        }
    }

    @Override
    protected void onClockTick(Minecraft minecraft, ClientLevel level, cyou.rimuru.mrityu.mc1211.client.boss.RunningAttacks.RunningAttack waves,
            int tick) {
        // Each listed tick plays one UI cue, constants $16 to $21, at the given pitch. Other ticks
        // do nothing.
        switch (tick) {
            case 10:
                this.playUi(constant$16(), 0.9f);
                break;
            case 56:
                this.playUi(constant$17(), 1.0f);
                break;
            case 66:
                this.playUi(constant$18(), 0.5f);
                break;
            case 76:
                this.playUi(constant$19(), 1.0f);
                break;
            case 77:
                this.playUi(constant$20(), 0.8f);
                break;
            case 120:
                this.playUi(constant$21(), 0.8f);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onAttackTime(Minecraft minecraft, ClientLevel level, cyou.rimuru.mrityu.mc1211.client.boss.RunningAttacks.RunningAttack waves,
            float time) {
        int[] data = waves.data;
        // All 40 slots (eight points and two sweeps) must be present. Otherwise no cue plays at
        // all.
        if (data.length < 40) {
            return;
        }
        for (int i = 0; i < 8; i++) {
            int base = i * 4;
            int start = data[base + 3];
            if (start >= 0) {
                Vec3 pos = new Vec3((double)data[base] / 8.0, (double)data[base + 1] / 8.0 + 1.0, (double)data[base + 2] / 8.0);
                // Checks both the warning state and the played marker, so neither cue repeats
                // while the slot keeps the same start. A new start value resets the cycle.
                if (this.lastTrackEvent[i] != start && this.lastTrackEvent[i] != -2 - start) {
                    this.lastTrackEvent[i] = start;
                    this.playAt(constant$22(), pos, 64.0f, 0.9f, 1.0f);
                }
            }
        }
        for (int i = 0; i < 8; i++) {
            int base = i * 4;
            int start = data[base + 3];
            // The impact cue plays only on a call whose truncated time equals start + 16, and only
            // after the warning was recorded. Example: start 40 plays at time 56.x and leaves the
            // marker -42.
            if (start >= 0 && (int)time == start + 16 && this.lastTrackEvent[i] == start) {
                // Negative marker: the impact of this strike has been played.
                this.lastTrackEvent[i] = -2 - start;
                this.playAt(constant$23(), new Vec3((double)data[base] / 8.0, (double)data[base + 1] / 8.0 + 1.0,
                        (double)data[base + 2] / 8.0), 96.0f, 1.0f, 1.0f);
            }
        }
        // Listener position fixes the sweep cue on the line at the listener's other coordinate, so
        // the sound stays level with the player.
        Vec3 camera = this.listenerPosition(1.0f);
        for (int i = 0; i < 2; i++) {
            int base = 32 + i * 4;
            int start = data[base + 2];
            if (start >= 0) {
                double line = (double)data[base + 1] / 8.0;
                // Axis 0 puts the line on X; otherwise it is on Z. Either way the cue sits 1 block
                // above the origin height.
                Vec3 pos = data[base] == 0 ? new Vec3(line, this.originY + 1.0, camera.z) : new Vec3(camera.x, this.originY + 1.0, line);
                if (this.lastSlotEvent[i] != start && this.lastSlotEvent[i] != -2 - start) {
                    this.lastSlotEvent[i] = start;
                    this.playAt(constant$24(), pos, 128.0f, 1.0f, 1.0f);
                }
                // Unlike the points, this fires on any call at or after start + 18. If the slot is
                // first seen late, its warning and impact can play in the same call.
                if (this.lastSlotEvent[i] == start && time >= (float)(start + 18)) {
                    this.lastSlotEvent[i] = -2 - start;
                    this.playAt(constant$25(), pos, 160.0f, 1.0f, 1.0f);
                }
            }
        }
    }

    /**
     * Fills only empty slots, so a second call adds no duplicate loops. Slot i gets name i and
     * layer i.
     */
    private void startAmbient() {
        String[] names = {constant$26(), constant$27(), constant$28(), constant$29()};
        for (int i = 0; i < this.ambientSounds.length; i++) {
            if (this.ambientSounds[i] == null) {
                this.ambientSounds[i] = new AmbientSound(soundEvent(names[i], 64.0f), i);
                Minecraft.getInstance().getSoundManager().play(this.ambientSounds[i]);
            }
        }
    }

    /**
     * Maps a cellHash value 0..10 to a layer. 2 and 8 give layer 1; 3, 4 and 10 give layer 2; 9
     * gives layer 3. The other five values (0, 1, 5, 6, 7) give layer 0.
     */
    private static int soundLayer(int cell) {
        int layer;
        switch (cell) {
            case 2:
            case 8:
                layer = 1;
                break;
            case 3:
            case 4:
            case 10:
                layer = 2;
                break;
            case 9:
                layer = 3;
                break;
            default:
                layer = 0;
                break;
        }
        return layer;
    }

    // Weights the cells around the camera (own cell counts triple) that belong to the given layer.
    private float layerVolume(int layer) {
        // Returns 0 when no running attack exists, which the caller raises to the 0.001 floor.
        cyou.rimuru.mrityu.mc1211.client.boss.RunningAttacks.RunningAttack waves = this.runningAttack();
        if (waves == null) {
            return 0.0f;
        }
        Vec3 camera = this.listenerPosition(1.0f);
        // Cells are 16 blocks wide, counted from the origin. floor keeps positions west of or
        // north of the origin in negative cells.
        int cellX = Mth.floor((camera.x - (double)this.originX) / 16.0);
        int cellZ = Mth.floor((camera.z - (double)this.originZ) / 16.0);
        float matched = 0.0f;
        float total = 0.0f;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                int x = cellX + dx;
                int z = cellZ + dz;
                // The weights always add up to 11: eight neighbours at 1 plus the own cell at 3.
                float weight = dx == 0 && dz == 0 ? 3.0f : 1.0f;
                total += weight;
                if (soundLayer(cellHash(x, z, this.seed)) == layer) {
                    matched += weight;
                }
            }
        }
        float age = waves.elapsedTicks(1.0f);
        float terrainY = waves.ticksSinceEarlyEnd(1.0f);
        // The layer share is 0.55 * matched / 11, scaled by 0.55..1 over age 260..300. It also
        // fades out over early-end ticks 120..132 and ramps in over age 20..60. Example: age 60,
        // no early end, own cell plus two neighbours matching gives 0.55 * 5/11 * 0.55 ≈ 0.1375.
        return 0.55f * matched / total * (0.55f + 0.45f * progress(260.0f, 300.0f, age))
                * (Float.isNaN(terrainY) ? 1.0f : 1.0f - progress(120.0f, 132.0f, terrainY)) * progress(20.0f, 60.0f, age);
    }

    // Bootstrap that decodes the class's string constants.
    private static Object ozH(MethodHandles.Lookup lookup, String name, Class type, String encoded) {
        // The seed combines the calling class's name hash, the requested name hash and a fixed
        // constant. Each character is then XORed with the high bits of a linear congruential
        // sequence.
        int state = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0xe5ed962e;
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            state = state * 1103515245 + 12345;
            chars[i] ^= state >>> 16;
        }
        // A long is built from the first four characters and an int from the first two; any other
        // type returns the whole text as an interned String.
        if (type == long.class) {
            return (long)chars[0] << 48 | (long)chars[1] << 32 | (long)chars[2] << 16 | chars[3];
        }
        if (type == int.class) {
            return chars[0] << 16 | chars[1];
        }
        return new String(chars).intern();
    }

    /**
     * Id of the first post pass, cached in cell 0. A LinkageError is cached too and rethrown by
     * every later get.
     */
    private static String constant$0() {
        Linkage$ linked = Linkage$.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage$.keep(0,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(0, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * The bootstrap handle, looked up once with the type$0 signature and cached in cell 1.
     * Reflective failures become LinkageErrors through failure.
     */
    private static MethodHandle handle$0() {
        Linkage$ linked = Linkage$.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage$.keep(1, MethodHandles.lookup().findStatic(IIlI1.class, "", type$0()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage$.keep(1, null, Linkage$.failure(error));
            } catch (LinkageError error) {
                linked = Linkage$.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Matches ozH's parameters: lookup, name, requested type and encoded text.
     */
    private static MethodType type$0() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Id of the second post pass, in cell 2. From here on, constant$k uses cell k + 1.
     */
    private static String constant$1() {
        Linkage$ linked = Linkage$.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage$.keep(2,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(2, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Name of the float uniform for timeValue.
     */
    private static String constant$2() {
        Linkage$ linked = Linkage$.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage$.keep(3,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(3, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Names of the four vec4 parameter uniforms; this one carries paramsA with the pass number.
     */
    private static String constant$3() {
        Linkage$ linked = Linkage$.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage$.keep(4,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(4, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$4() {
        Linkage$ linked = Linkage$.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage$.keep(5,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(5, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$5() {
        Linkage$ linked = Linkage$.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage$.keep(6,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(6, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$6() {
        Linkage$ linked = Linkage$.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage$.keep(7,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(7, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Name of the uniform array for pointData.
     */
    private static String constant$7() {
        Linkage$ linked = Linkage$.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage$.keep(8,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(8, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Name of the uniform array for arcData.
     */
    private static String constant$8() {
        Linkage$ linked = Linkage$.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage$.keep(9,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(9, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Resource namespace used by soundLocation.
     */
    private static String constant$9() {
        Linkage$ linked = Linkage$.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage$.keep(10,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(10, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Path prefix placed before each sound name.
     */
    private static String constant$10() {
        Linkage$ linked = Linkage$.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage$.keep(11,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(11, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Separator between name and range in the soundEvents key.
     */
    private static String constant$11() {
        Linkage$ linked = Linkage$.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage$.keep(12,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(12, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cues $12 to $15 are played by onTick at ticks 0, 2, 20 and 260.
     */
    private static String constant$12() {
        Linkage$ linked = Linkage$.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage$.keep(13,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(13, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$13() {
        Linkage$ linked = Linkage$.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage$.keep(14,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(14, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$14() {
        Linkage$ linked = Linkage$.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage$.keep(15,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(15, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$15() {
        Linkage$ linked = Linkage$.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage$.keep(16,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(16, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cues $16 to $21 are played by onClockTick.
     */
    private static String constant$16() {
        Linkage$ linked = Linkage$.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage$.keep(17,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(17, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$17() {
        Linkage$ linked = Linkage$.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage$.keep(18,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(18, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$18() {
        Linkage$ linked = Linkage$.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage$.keep(19,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(19, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$19() {
        Linkage$ linked = Linkage$.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage$.keep(20,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(20, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$20() {
        Linkage$ linked = Linkage$.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage$.keep(21,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(21, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$21() {
        Linkage$ linked = Linkage$.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage$.keep(22,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(22, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Per-point warning cue played by onAttackTime.
     */
    private static String constant$22() {
        Linkage$ linked = Linkage$.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage$.keep(23,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(23, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Per-point impact cue played 16 ticks after the start.
     */
    private static String constant$23() {
        Linkage$ linked = Linkage$.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage$.keep(24,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(24, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Sweep warning and impact cues, $24 and $25.
     */
    private static String constant$24() {
        Linkage$ linked = Linkage$.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage$.keep(25,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(25, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$25() {
        Linkage$ linked = Linkage$.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage$.keep(26,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(26, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Loop names $26 to $29 for layers 0 to 3.
     */
    private static String constant$26() {
        Linkage$ linked = Linkage$.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage$.keep(27,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(27, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$27() {
        Linkage$ linked = Linkage$.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage$.keep(28,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(28, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$28() {
        Linkage$ linked = Linkage$.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage$.keep(29,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(29, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant$29() {
        Linkage$ linked = Linkage$.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage$.keep(30,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(30, null, error);
            }
        }
        return (String) linked.get();
    }

    // Looping ambient layer whose volume follows how much of the surrounding area belongs to its layer.
    private final class AmbientSound
    extends AbstractTickableSoundInstance {
        /**
         * Index into layerVolume's layer groups, fixed at construction.
         */
        private final int layer;

        AmbientSound(SoundEvent event, int layer) {
            super(event, SoundSource.HOSTILE, SoundInstance.createUnseededRandom());
            this.layer = layer;
            // Relative with no attenuation, so the loop plays at the listener regardless of
            // position and only the volume set in tick shapes it.
            this.looping = true;
            this.relative = true;
            this.attenuation = SoundInstance.Attenuation.NONE;
            // Starts nearly silent; tick raises it from the first sound-manager tick.
            this.volume = 0.001f;
        }

        /**
         * Keeps the volume at no less than 0.001, and stops the loop once the effect has ended or
         * its running attack is gone.
         */
        public void tick() {
            if (!IIlI1.this.hasEnded() && IIlI1.this.runningAttack() != null) {
                this.volume = Math.max(0.001f, IIlI1.this.layerVolume(this.layer));
                return;
            }
            this.stop();
        }
    }

    private static final class Linkage$ {
        /**
         * 31 cells: indices 0 and 2..30 for the string constants, and 1 for the bootstrap handle.
         */
        static final AtomicReferenceArray<Linkage$> cells = new AtomicReferenceArray<>(31);
        final Object value;
        final LinkageError error;

        Linkage$(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet keeps whichever result was stored first, so concurrent callers all get the
         * same value or the same cached error.
         */
        static Linkage$ keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage$(value, error));
            return cells.get(cell);
        }

        /**
         * A cached linkage failure is rethrown on each call, rather than the lookup being retried.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Runs a bootstrap and requires a CallSite whose target type equals arguments[2]. Errors
         * pass through unchanged; any other throwable is wrapped in BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Requires a bootstrap with at least two parameters, the first being a Lookup. The
         * identity handle then checks the result against the type in arguments[2], and a mismatch
         * surfaces as BootstrapMethodError.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * A LinkageError cause is returned as is. Otherwise the reflective exception maps to its
         * matching error type, defaulting to IncompatibleClassChangeError, with the original cause
         * attached.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) {
                error = new IllegalAccessError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(thrown.getMessage());
            }
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * Rethrows any throwable without a checked declaration, using the unchecked generic cast.
         * It never actually returns a value.
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
