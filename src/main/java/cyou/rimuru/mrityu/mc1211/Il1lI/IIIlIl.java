/*
 * Tracks the charge players build at the overworld altar, runs a timed boss sequence once the
 * charge reaches 64, and mirrors both as lamp block states and packets to players near the site.
 * Item-use callbacks (allowUse, onUseTick) raise the charge and, at full, onComplete stamps
 * bossStart. The end-of-tick handler then decays idle charge, advances the sequence, recomputes a
 * light bitmask and sends it out. All state lives in static fields shared by these callbacks, and
 * resetState wipes it when the server instance changes. Timings, log formats and message keys come
 * from lazily decoded constants cached per cell in Linkage$.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;
import cyou.rimuru.mrityu.mc1211.boss.MrityuBoss;
import cyou.rimuru.mrityu.mc1211.boss.BossRecords;
import cyou.rimuru.mrityu.mc1211.boss.EncounterActions;
import cyou.rimuru.mrityu.mc1211.boss.BossRegistry;
import cyou.rimuru.mrityu.mc1211.boss.BossAction;
import cyou.rimuru.rimulib.mc1211.net.RimuNet;
import cyou.rimuru.rimulib.mc1211.skill.SkillSet;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Server-side state of the overworld site: players charge it by using the item
 * there, a full charge starts the boss sequence, and the site's blocks and
 * state are kept in sync with nearby clients through packets.
 */
public final class IIIlIl {
    /**
     * Radius around the site inside which players receive the state packet and the periodic
     * four-int sync.
     */
    static final double PLAYER_RANGE = 512.0;

    /**
     * Radius used both for recording boss positions at load and for the damage protection of
     * players.
     */
    private static final double BOSS_RANGE = 64.0;
    /**
     * Ticks after a server is adopted before onServerTick runs its one-time load and pending-start
     * check.
     */
    private static final int START_DELAY = 20;
    private static final double MIN_SOUND_DISTANCE = 6.0;
    private static final int HINT_INTERVAL = 40;
    private static final int MAX_TICKS = 100;
    private static final int SAMPLE_INTERVAL = 20;
    private static final int SETTLE_TICKS = 10;
    private static final int LIGHT_DELAY = 20;
    private static final int COOLDOWN = 200;
    /**
     * Blocks added to the heightmap top when surfacePos lifts a boss position above terrain.
     */
    private static final double SPAWN_HEIGHT_OFFSET = 2.0;

    /**
     * Bit width of the column part of the light mask: twelve bits, each covering two of the 24
     * column indices.
     */
    private static final int STAGE_LIMIT = 12;
    /**
     * Shift that moves the eight group bits into bits 16 to 23 of the light mask, clear of the
     * column bits.
     */
    private static final int CHUNK_BITS = 16;
    private static final int PACK_MASK = 0xFFF;

    private static final int BYTE_MASK = 0xFF;
    /**
     * Every column and group bit set, 0xFFF | 0xFF << 16 = 0xFF0FFF, used while a boss is alive
     * outside a sequence.
     */
    private static final int ALL_LIT_MASK = PACK_MASK | BYTE_MASK << CHUNK_BITS;

    /**
     * Server these fields belong to; a tick from a different instance triggers resetState so state
     * from a previous world is not carried over.
     */
    private static MinecraftServer server;
    /**
     * Server tick count from which the deferred initialization may run; zero while no server is
     * set.
     */
    private static int firstCheckTick;
    private static boolean initialized;

    /**
     * Current altar charge, held between 0 and 64 by the cap in onUseTick and the clamp in
     * tickCharge.
     */
    private static int charge;
    /**
     * Game time of the last accepted use tick; decay waits decayDelay ticks past it.
     */
    private static long lastChargeTime;
    /**
     * Whether the decay warning has played in the current decay run; any new use tick and a drop
     * to zero clear it.
     */
    private static boolean chargeWarned;
    /**
     * Game time from which tickCharge may take the next point of charge away.
     */
    private static long warnTime;
    /**
     * Players seen using the item, mapped to the game time of their latest use; tickCharge drops
     * stale entries each tick, so an empty map means nobody is charging now.
     */
    private static final Map<UUID, Long> playerLastUse = new HashMap<>();
    /**
     * Last game time each player was shown the blocked hint, for throttling in sendHint.
     */
    private static final Map<UUID, Long> hintTimes = new HashMap<>();

    /**
     * Game time the boss sequence began; the code treats any value >= 0 as a sequence in progress,
     * which blocks charging and drives computeMask, stateCode and isProtected.
     */
    private static long bossStart = initialBossStart();
    /**
     * Set once the sequence has spawned its boss, so the spawn happens once per sequence.
     */
    private static boolean bossBegun;
    /**
     * Players already sent the state packet in this sequence; cleared at start and end so each
     * sequence informs each player once.
     */
    private static final Set<UUID> notifiedPlayers = new HashSet<>();
    /**
     * Boss spawned by the current sequence; isActiveBoss and bossPosition compare against it until
     * releaseDelay drops it.
     */
    private static MrityuBoss activeBoss;
    /**
     * One-shot positions keyed by boss UUID; bossPosition removes an entry the first time it is
     * asked for it.
     */
    private static final Map<UUID, Vec3> bossPositions = new HashMap<>();

    /**
     * Game time before which the altar glow keeps showing even with zero charge.
     */
    private static long phaseEnd = initialPhaseEnd();
    /**
     * Light mask last applied by updateBlocks, compared to skip rewriting an unchanged mask.
     */
    private static int lastMask = -1;
    /**
     * Values last sent by syncToNearby; their starting sentinels make the first sync count as a
     * change.
     */
    private static int lastBoss = Integer.MIN_VALUE;
    private static int lastSentMask = -1;
    private static int lastCharge = -1;
    private static int lastMode = -1;
    /**
     * Players in range at the previous sync; anyone not in it gets a packet even when nothing
     * changed.
     */
    private static final Set<UUID> sentPlayers = new HashSet<>();

    private IIIlIl() {
    }

    /**
     * The damage hook returns false, which cancels the damage, whenever isProtected holds for the
     * target.
     */
    public static void register() {
        ServerLifecycleEvents.serverStarted.register(IIIlIl::resetState);
        ServerLifecycleEvents.serverStopped.register(s -> IIIlIl.resetState(null));
        ServerTickEvents.endServerTick.register(IIIlIl::onServerTick);
        LivingDamageEvents.allowDamage.register((e, src, dmg) -> !isProtected(e));
    }

    /**
     * Returns every static field to its starting value and also resets IIIIll and SiteBuilder;
     * with a null server, as on stop, firstCheckTick becomes 0.
     */
    private static void resetState(MinecraftServer fromServer) {
        server = fromServer;
        // Started at tick 100, for example, initialization runs on the first tick whose count is
        // at least 120.
        firstCheckTick = fromServer == null ? 0 : fromServer.getTickCount() + START_DELAY;
        initialized = false;
        charge = 0;
        lastChargeTime = 0;
        chargeWarned = false;
        warnTime = 0;
        playerLastUse.clear();
        hintTimes.clear();
        bossStart = resetBossStart();
        bossBegun = false;
        notifiedPlayers.clear();
        activeBoss = null;
        bossPositions.clear();
        IIIIll.reset();
        phaseEnd = resetPhaseEnd();
        lastMask = -1;
        lastBoss = Integer.MIN_VALUE;
        lastSentMask = -1;
        lastCharge = -1;
        lastMode = -1;
        sentPlayers.clear();
        SiteBuilder.reset();
    }

    // ---- gestures ----

    /**
     * Whether this player may start using the item on {@code clicked}. Sends
     * the hint when the site is blocked.
     */
    static boolean allowUse(ServerPlayer sp, BlockPos clicked) {
        ServerLevel sl = (ServerLevel) sp.level();
        SiteSavedState st = SiteSavedState.get(sl.getServer());
        // Uses outside the overworld, without a built site, while SiteBuilder is building, or on
        // any block other than the altar at the site's Y fail silently; only the blocked case
        // below sends a hint.
        if (sl.dimension() != Level.OVERWORLD
                || !st.siteExists()
                || SiteBuilder.isBuilding()
                || !clicked.equals(SiteGeometry.altarPos(st.getSiteY()))) {
            return false;
        }
        if (isBlocked(sl, st)) {
            sendHint(sp, sl, clicked, sl.getGameTime());
            return false;
        }
        return true;
    }

    /**
     * Rechecks the user on each call: altar present, not building, overworld, within 6 blocks of
     * the altar centre (squared distance 36); otherwise the use stops. Charge rises only on calls
     * where remaining is a multiple of 4, so remaining 20, 16 and 12 each add one while 19, 18 and
     * 17 only refresh the timestamps.
     */
    static void onUseTick(ServerPlayer sp, ItemStack stack, int remaining) {
        ServerLevel sl = (ServerLevel) sp.level();
        SiteSavedState st = SiteSavedState.get(sl.getServer());
        long now = sl.getGameTime();
        BlockPos near = st.siteExists() ? SiteGeometry.altarPos(st.getSiteY()) : null;
        if (near == null
                || SiteBuilder.isBuilding()
                || sl.dimension() != Level.OVERWORLD
                || sp.distanceToSqr(Vec3.atCenterOf(near)) > 6.0 * 6.0) {
            sp.stopUsingItem();
            return;
        }
        if (isBlocked(sl, st)) {
            sendHint(sp, sl, near, now);
            sp.stopUsingItem();
            return;
        }
        // Refreshing these before the modulo check keeps tickCharge from starting decay between
        // increments.
        playerLastUse.put(sp.getUUID(), now);
        lastChargeTime = now;
        chargeWarned = false;
        if (remaining % 4 != 0) {
            return;
        }
        // The cap makes the completion check below fire exactly at 64.
        charge = Math.min(64, charge + 1);
        cycleBlock(sl, near);
        playSoundNearby(sl, near, ModSounds.CHARGE_STEP, 1f);
        int stage = SiteGeometry.stageOf(charge);
        // A milestone is the call on which the charge equals the threshold of the stage it has
        // just entered, per SiteGeometry; stage sounds are indexed stage - 1.
        boolean milestone = stage > 0 && charge == SiteGeometry.stageCharge(stage - 1);
        if (milestone) {
            playSoundNearby(sl, near, ModSounds.CHARGE_STAGE_SOUNDS[stage - 1], 1.5f);
        }
        // Since && binds tighter than ||, the extra sound plays on the first point of charge and
        // on milestones of stages below 12.
        if (charge == 1 || milestone && stage < STAGE_LIMIT) {
            playSoundNearby(sl, near, ModSounds.CHARGE_MILESTONE, 1f);
        }
        // Once onComplete sets bossStart to now, isBlocked rejects further use until the sequence
        // ends.
        if (charge >= 64) {
            onComplete(sp, stack, sl, st, now);
        }
    }

    /**
     * Charging is refused while a sequence runs, a start is pending in saved state, any boss is
     * registered, IIIIll reports swapped, or BossRecords has a waiting boss.
     */
    private static boolean isBlocked(ServerLevel sl, SiteSavedState st) {
        return bossStart >= 0
                || st.getPendingStart() >= 0
                || BossRegistry.all().isEmpty() == false
                || IIIIll.isSwapped()
                || BossRecords.hasWaitingBoss(sl);
    }

    /**
     * A hint is skipped if the player's last one was fewer than hintInterval() ticks ago; the
     * timestamp moves only when a hint is actually sent.
     */
    private static void sendHint(ServerPlayer sp, ServerLevel sl, BlockPos clicked, long now) {
        Long last = hintTimes.get(sp.getUUID());
        if (last != null && now - last < hintInterval()) {
            return;
        }
        hintTimes.put(sp.getUUID(), now);
        // The sound goes through the level to everyone nearby, unlike playSoundNearby, and the
        // translated key is shown in the action bar (overlay flag true).
        playSound(sl, clicked, ModSounds.CHARGE_BLOCKED, 1f);
        sp.displayClientMessage(Component.translatable(hintKey()), true);
    }

    /**
     * Consumes one item unless the player has instabuild, stops other chargers who are still using
     * a TrackerItem, resets charge state and starts the sequence at now.
     */
    private static void onComplete(ServerPlayer sp, ItemStack stack, ServerLevel sl, SiteSavedState st, long now) {
        if (!sp.getAbilities().instabuild) {
            stack.shrink(1);
        }
        // Runs before the map is cleared; ids of players no longer online resolve to null and are
        // skipped.
        for (UUID id : playerLastUse.keySet()) {
            ServerPlayer other = sl.getServer().getPlayerList().getPlayer(id);
            if (other != null
                    && other != sp
                    && other.isUsingItem()
                    && other.getUseItem().getItem() instanceof TrackerItem) {
                other.stopUsingItem();
            }
        }
        sp.stopUsingItem();
        playerLastUse.clear();
        charge = 0;
        chargeWarned = false;
        bossStart = now;
        bossBegun = false;
        activeBoss = null;
        // The altar glow stays on until now plus both decoded delays.
        phaseEnd = now + phaseEndDelay() + phaseEndExtra();
        notifiedPlayers.clear();
        // Saved state keeps the start time and starter, which buildStatePacket reads back; the
        // state packet goes out at once so nearby players learn of the start on this tick.
        st.recordStart(now, sp.getUUID());
        sendStateToNearby(sl, st);
        MrityuDemo.LOGGER.info(completeLogFormat(), sp.getName().getString(), now);
    }

    // ---- ticks ----

    private static void onServerTick(MinecraftServer sv) {
        // Runs every server tick: adopt a new server, do the deferred load, tick SiteBuilder, then
        // decay charge and advance the sequence, and finally write the lamps and sync clients.
        if (sv != server) {
            resetState(sv);
        }
        ServerLevel sl = sv.overworld();
        SiteSavedState st = SiteSavedState.get(sv);
        long now = sl.getGameTime();

        // One-time step: if IIIIll.load succeeds, registered bosses in this level within 64 blocks
        // of the site get a surface-lifted position queued for bossPosition; a pending start with
        // no sequence running spawns a boss directly.
        if (!initialized && sv.getTickCount() >= firstCheckTick) {
            initialized = true;
            if (IIIIll.load(sl)) {
                for (MrityuBoss boss : BossRegistry.all()) {
                    if (boss.level() == sl && SiteGeometry.isInRange(boss.position(), BOSS_RANGE)) {
                        bossPositions.put(boss.getUUID(), surfacePos(sl, boss.position()));
                    }
                }
            }
            if (st.getPendingStart() >= 0 && bossStart < 0) {
                spawnBoss(sl, st);
            }
        }

        boolean attacking = anyBossEngaged();
        // SiteBuilder receives the mask as it stood before this tick's charge and fight updates.
        SiteBuilder.tick(sl, st, now, attacking, bossStart >= 0, computeMask(now, attacking));

        if (st.siteExists()) {
            // The glow shows every effectInterval ticks while charge remains or before phaseEnd.
            if (now % effectInterval() == 0 && (charge > 0 || now < phaseEnd)) {
                SiteBuilder.showAltarGlow(sl);
            }
            tickCharge(sl, st, now);
            tickBossFight(sl, st, now);
            // Re-read because tickBossFight may have spawned a boss on this tick.
            attacking = anyBossEngaged();
        }

        int mask = computeMask(now, attacking);
        if (st.siteExists()) {
            // Lamps are rewritten when the mask changes, and every blockRefreshInterval ticks even
            // when it has not, to restore lamps whose state drifted.
            updateBlocks(sl, st.getSiteY(), mask, now % blockRefreshInterval() == 0);
        }
        syncToNearby(sl, st, now, mask, stateCode(attacking));
    }

    /**
     * Spawns only when no boss is registered, at the site's Y or, with no site, the Y SiteGeometry
     * derives from the minimum build height; the pending start is cleared either way, so it is
     * tried once.
     */
    private static void spawnBoss(ServerLevel sl, SiteSavedState st) {
        if (BossRegistry.all().isEmpty()) {
            MrityuBoss boss = spawnBossAt(sl, st.siteExists() ? st.getSiteY() : SiteGeometry.siteY(sl.getMinBuildHeight()));
            if (boss != null) {
                bossPositions.put(boss.getUUID(), surfacePos(sl, boss.position()));
            }
        }
        st.clearPendingStart();
    }

    /**
     * Keeps a position at least SPAWN_HEIGHT_OFFSET above terrain: a reference y of 60 over a
     * column topped at 70 gives max(60, 72) = 72, while a reference at 80 stays 80.
     */
    private static Vec3 surfacePos(ServerLevel sl, Vec3 ref) {
        int y = sl.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(ref.x), Mth.floor(ref.z));
        return new Vec3(ref.x, Math.max(ref.y, y + SPAWN_HEIGHT_OFFSET), ref.z);
    }

    /**
     * True while any registered boss is not dead; this is the attacking flag used by the mask and
     * the mode.
     */
    private static boolean anyBossEngaged() {
        for (MrityuBoss boss : BossRegistry.all()) {
            if (boss.isNotDead()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Idle decay needs charge, no sequence, nobody using the item on this tick, and decayDelay
     * ticks since the last use.
     */
    private static void tickCharge(ServerLevel sl, SiteSavedState st, long now) {
        // Keeps only uses stamped with the current game time, so a player who stopped a tick ago
        // no longer counts.
        playerLastUse.values().removeIf(t -> t < now);
        if (charge > 0 && bossStart < 0 && playerLastUse.isEmpty() && now - lastChargeTime >= decayDelay()) {
            BlockPos near = SiteGeometry.altarPos(st.getSiteY());
            // The first decay tick plays the warning and sets warnTime to now, so a point is lost
            // on that same tick; after that one point goes every decayStep ticks.
            if (!chargeWarned) {
                chargeWarned = true;
                warnTime = now;
                playSoundNearby(sl, near, ModSounds.CHARGE_DECAY_WARNING, 1.2f);
            }
            if (now < warnTime) {
                return;
            }
            warnTime = now + decayStep();
            int before = SiteGeometry.stageOf(charge);
            charge--;
            cycleBlock(sl, near);
            // The stage-lost sound plays only when the decrement crosses a stage boundary by
            // SiteGeometry.stageOf.
            if (SiteGeometry.stageOf(charge) < before) {
                playSoundNearby(sl, near, ModSounds.CHARGE_STAGE_LOST, 1f);
            }
            if (charge <= 0) {
                charge = 0;
                chargeWarned = false;
            }
        }
    }

    /**
     * Works from the ticks elapsed since bossStart: ends after sequenceDuration, otherwise offers
     * state to newly nearby players, spawns the boss once after spawnDelay, drives IIIIll through
     * moveEnd, and drops activeBoss from releaseDelay on.
     */
    private static void tickBossFight(ServerLevel sl, SiteSavedState st, long now) {
        if (bossStart < 0) {
            return;
        }
        long elapsed = now - bossStart;
        if (elapsed >= sequenceDuration()) {
            // The boss handle and notified set are cleared so the next sequence starts fresh.
            bossStart = endedBossStart();
            activeBoss = null;
            notifiedPlayers.clear();
            return;
        }

        // Called every tick of the sequence so players who enter range later still get the packet
        // once.
        sendStateToNearby(sl, st);

        if (!bossBegun && elapsed >= spawnDelay()) {
            bossBegun = true;
            activeBoss = spawnBossAt(sl, st.getSiteY());
            st.clearPendingStart();
        }
        // IIIIll.tick receives activeBoss, which is null if the spawn returned nothing or the boss
        // was already released.
        if (bossBegun && elapsed <= moveEnd()) {
            IIIIll.tick(sl, st.getSiteY(), elapsed, activeBoss);
        }
        if (elapsed >= releaseDelay()) {
            activeBoss = null;
        }
    }

    /**
     * Identity comparison; false whenever no boss is held.
     */
    public static boolean isActiveBoss(MrityuBoss boss) {
        return activeBoss != null && activeBoss == boss;
    }

    /**
     * A queued one-shot placement wins and is consumed; otherwise the active boss during a
     * sequence gets IIIIll's position for the elapsed ticks, and every other case yields null.
     */
    public static Vec3 bossPosition(MrityuBoss boss) {
        Vec3 placement = bossPositions.remove(boss.getUUID());
        if (placement != null) {
            return placement;
        }
        if (isActiveBoss(boss) && bossStart >= 0) {
            return IIIIll.positionAt(boss.level().getGameTime() - bossStart);
        }
        return null;
    }

    /**
     * The stage parameter receives a site Y from both callers here. The 3x3 chunks around the base
     * are loaded before spawning; >> 4 floors block coordinates to chunk coordinates, so x 37.5
     * gives block 37 and chunk 2, and x -0.5 gives block -1 and chunk -1.
     */
    private static MrityuBoss spawnBossAt(ServerLevel sl, int stage) {
        Vec3 base = SiteGeometry.bossPos(stage);
        int cx = Mth.floor(base.x) >> 4;
        int cz = Mth.floor(base.z) >> 4;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                sl.getChunk(cx + dx, cz + dz);
            }
        }
        MrityuBoss boss = BossRegistry.spawn(sl, base, SiteGeometry.bossYaw());
        // The boss from BossRegistry.spawn may be null, which the log reports with its own label.
        MrityuDemo.LOGGER.info(spawnLogFormat(), boss == null ? noBossLabel() : bossLabel());
        return boss;
    }

    // ---- client sync ----

    private static void sendStateToNearby(ServerLevel sl, SiteSavedState st) {
        // Each in-range player gets the packet at most once per sequence, because
        // notifiedPlayers.add returns false for repeats; the packet is built only when someone
        // needs it.
        SkillCastPacket packet = null;
        for (ServerPlayer sp : sl.players()) {
            if (!SiteGeometry.isInRange(sp.position(), PLAYER_RANGE) || !notifiedPlayers.add(sp.getUUID())) {
                continue;
            }
            if (packet == null) {
                packet = buildStatePacket(sl, st);
            }
            RimuNet.send(sp, packet);
        }
    }

    /**
     * Packs the site Y, the starter's entity id (-1 when the starter is unrecorded or offline),
     * the boss base, the carve origin, yaw and bossStart into one SkillCastPacket tagged with the
     * skill index of BossAction.catch_.
     */
    private static SkillCastPacket buildStatePacket(ServerLevel sl, SiteSavedState st) {
        int stage = st.getSiteY();
        UUID pid = st.getStarter();
        ServerPlayer sender = pid == null ? null : sl.getServer().getPlayerList().getPlayer(pid);
        Vec3 base = SiteGeometry.bossPos(stage);
        Vec3 outside = SiteGeometry.carveOrigin(stage);
        return new SkillCastPacket(
                SkillSet.indexOf(BossAction.catch_),
                sender == null ? -1 : sender.getId(),
                base.x, base.y, base.z, outside.x, outside.y, outside.z,
                SiteGeometry.bossYaw(),
                bossStart,
                new int[] {stage},
                0, 1f, 1f);
    }

    /**
     * During a sequence the column bits fill one per tick after columnLightOffset and the group
     * bits one per tick after groupLightOffset; a living boss lights everything; otherwise the low
     * stageOf(charge) bits are set, so stage 3 gives 0b111 = 7 and stage 0 gives 0.
     */
    private static int computeMask(long now, boolean attacking) {
        if (bossStart >= 0) {
            return bitsFor(now - bossStart - columnLightOffset(), STAGE_LIMIT)
                    | bitsFor(now - bossStart - groupLightOffset(), 8) << CHUNK_BITS;
        }
        if (attacking) {
            return ALL_LIT_MASK;
        }
        return (1 << SiteGeometry.stageOf(charge)) - 1;
    }

    /**
     * Turns progress into a run of low set bits: progress -1 or below gives 0, progress 2 gives
     * 0b111 = 7, and progress of width - 1 or more gives all width bits (4095 for width 12).
     */
    private static int bitsFor(long progress, int width) {
        long shifted = progress + 1;
        if (shifted <= 0) {
            return 0;
        }
        if (shifted >= width) {
            return (1 << width) - 1;
        }
        return (1 << (int) shifted) - 1;
    }

    /**
     * Mode for clients: 2 during a sequence, 3 with a living boss, 1 while charged, 0 when idle;
     * the order makes a sequence outrank a living boss.
     */
    private static int stateCode(boolean attacking) {
        if (bossStart >= 0) {
            return 2;
        }
        if (attacking) {
            return 3;
        }
        return charge > 0 ? 1 : 0;
    }

    /**
     * Bits 0-11 switch the column blocks, two columns per bit; bits 16-23
     * switch the eight block groups.
     */
    private static void updateBlocks(ServerLevel sl, int stage, int mask, boolean settle) {
        // Skipped when the mask is unchanged and no settle is requested. Column index k reads bit
        // k >> 1 and has two columns j, each 45 blocks tall from columnBase.
        if (mask == lastMask && !settle) {
            return;
        }
        lastMask = mask;
        LongOpenHashSet dirty = new LongOpenHashSet();
        EncounterActions.runBlockEdit(() -> {
            BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
            for (int k = 0; k < 24; k++) {
                boolean on = ((mask >> (k >> 1)) & 1) != 0;
                for (int j = 0; j < 2; j++) {
                    BlockPos start = SiteGeometry.columnBase(k, j, 0, stage);
                    ChunkPos cp = new ChunkPos(start);
                    // getChunkNow returns null for chunks that are not loaded, so these writes
                    // never force a chunk load.
                    if (sl.getChunkSource().getChunkNow(cp.x, cp.z) == null) {
                        continue;
                    }
                    // In chunks that tick blocks, setBlock's own update reaches clients; elsewhere
                    // the change is pushed by hand to players tracking the chunk, and the chunk is
                    // queued for SiteBuilder.resendChunks.
                    List<ServerPlayer> tracking = sl.shouldTickBlocksAt(cp.toLong()) ? List.of() : sl.getChunkSource().chunkMap.getPlayers(cp, false);
                    for (int i = 0; i < 45; i++) {
                        cursor.set(start.getX(), start.getY() + i, start.getZ());
                        // Packets are sent only for blocks that setLit actually changed.
                        if (setLit(sl, cursor, IIII1I.goldLamp15, on) && !tracking.isEmpty()) {
                            ClientboundBlockUpdatePacket pkt = new ClientboundBlockUpdatePacket(cursor.immutable(), sl.getBlockState(cursor));
                            for (ServerPlayer tp : tracking) {
                                tp.connection.send(pkt);
                            }
                            dirty.add(cp.toLong());
                        }
                    }
                }
            }
            for (int m = 0; m < 8; m++) {
                // Group m reads bit 16 + m; these lamps get no hand-sent packets, unlike the
                // columns.
                boolean on = ((mask >> (CHUNK_BITS + m)) & 1) != 0;
                for (BlockPos p : SiteGeometry.groupBlocks(m, stage)) {
                    if (sl.getChunkSource().getChunkNow(p.getX() >> 4, p.getZ() >> 4) == null) {
                        continue;
                    }
                    setLit(sl, p, IIII1I.goldLamp14, on);
                }
            }
        });
        if (!dirty.isEmpty()) {
            SiteBuilder.resendChunks(sl, dirty.toLongArray());
        }
    }

    /**
     * Changes only a block of the expected lamp type whose lit value differs, and reports whether
     * it did; any other block is left alone.
     */
    private static boolean setLit(ServerLevel sl, BlockPos pos, Block expected, boolean lit) {
        BlockState st = sl.getBlockState(pos);
        if (!st.is(expected) || st.getValue(GoldLampBlock.lit) == lit) {
            return false;
        }
        sl.setBlock(pos, st.setValue(GoldLampBlock.lit, lit), Block.UPDATE_CLIENTS);
        return true;
    }

    /**
     * Sends the site Y (-1 with no site), mask, charge and mode to in-range players whenever a
     * value changed since the last call, every resyncInterval ticks, or to players who were not in
     * range at the previous call.
     */
    private static void syncToNearby(ServerLevel sl, SiteSavedState st, long now, int mask, int state) {
        int boss = st.siteExists() ? st.getSiteY() : -1;
        boolean dirty = boss != lastBoss
                || mask != lastSentMask
                || charge != lastCharge
                || state != lastMode;
        boolean settle = now % resyncInterval() == 0;
        FourIntPacket packet = null;
        Set<UUID> present = new HashSet<>();
        for (ServerPlayer sp : sl.players()) {
            if (!SiteGeometry.isInRange(sp.position(), PLAYER_RANGE)) {
                continue;
            }
            present.add(sp.getUUID());
            if (!dirty && !settle && sentPlayers.contains(sp.getUUID())) {
                continue;
            }
            if (packet == null) {
                packet = new FourIntPacket(boss, mask, charge, state);
            }
            RimuNet.send(sp, packet);
        }
        // Replacing the set with this tick's players means someone who leaves range and returns is
        // sent the state again.
        sentPlayers.clear();
        sentPlayers.addAll(present);
        lastBoss = boss;
        lastSentMask = mask;
        lastCharge = charge;
        lastMode = state;
    }

    /**
     * Damage is cancelled only for server players in the overworld during the first
     * protectionDuration ticks of a sequence, within 64 blocks of the site or inside SiteBuilder's
     * footprint.
     */
    private static boolean isProtected(LivingEntity e) {
        if (bossStart < 0 || !(e instanceof ServerPlayer victim) || victim.level().dimension() != Level.OVERWORLD) {
            return false;
        }
        long elapsed = victim.level().getGameTime() - bossStart;
        if (elapsed < 0 || elapsed >= protectionDuration()) {
            return false;
        }
        return SiteGeometry.isInRange(victim.position(), BOSS_RANGE)
                || SiteBuilder.isInSiteFootprint(victim.getX(), victim.getZ());
    }

    // ---- sound ----

    private static void cycleBlock(ServerLevel sl, BlockPos pos) {
        // Only a gold grate is flipped, giving each change of charge a visible toggle; other
        // blocks stay as they are.
        BlockState current = sl.getBlockState(pos);
        if (current.is(IIII1I.goldGrate)) {
            EncounterActions.runBlockEdit(() -> sl.setBlock(pos, current.cycle(GoldGrateBlock.flipped), Block.UPDATE_CLIENTS));
        }
    }

    /**
     * Centres the sound in the block; a null player means no listener is left out.
     */
    private static void playSound(ServerLevel sl, BlockPos pos, SoundEvent sound, float volume) {
        sl.playSound(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, SoundSource.BLOCKS, volume, 1f);
    }

    /**
     * Sends the sound packet to every player within the event's range, except
     * those closer than {@link #MIN_SOUND_DISTANCE}.
     */
    private static void playSoundNearby(ServerLevel sl, BlockPos pos, SoundEvent sound, float volume) {
        double x = pos.getX() + 0.5;
        double y = pos.getY() + 0.5;
        double z = pos.getZ() + 0.5;
        // The audible range comes from the sound event and volume; both bounds are compared
        // squared to avoid square roots.
        double range = sound.getRange(volume);
        double inner = MIN_SOUND_DISTANCE;
        // One packet with one random seed is shared, so every recipient hears the same variation.
        ClientboundSoundPacket packet = new ClientboundSoundPacket(
                BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound),
                SoundSource.BLOCKS, x, y, z, volume, 1f, sl.getRandom().nextLong());
        for (ServerPlayer sp : sl.players()) {
            double d2 = sp.distanceToSqr(x, y, z);
            if (d2 <= range * range && d2 > inner * inner) {
                sp.connection.send(packet);
            }
        }
    }

    // ---- encoded constants ----

    /** Decodes an encoded constant for the calling class and the given name. */
    private static Object G(MethodHandles.Lookup lookup, String name, Class type, String encoded) {
        // The seed is ((classHash * 31) + nameHash) ^ 0x8031f0 by Java precedence; each char then
        // advances it with a multiply-add, wrapping on int overflow, and is XORed with its upper
        // 16 bits. Four chars join big-endian into a long, two into an int, and any other type
        // yields the interned string.
        int seed = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x8031f0;
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            seed = seed * 1103515245 + 12345;
            chars[index] ^= seed >>> 16;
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
     * Cell 0, the bossStart value read once at class initialization. Every accessor below follows
     * this pattern: read its cell, decode and store the value or the LinkageError on a miss, and
     * let get() return the value or rethrow the cached error.
     */
    private static long initialBossStart() {
        Linkage$ linked = Linkage$.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage$.keep(0,
                        Linkage$.constant(decoderHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(0, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 1 caches a handle to a static method of this class with decoderType's signature;
     * reflective failures become the matching LinkageError through failure.
     */
    private static MethodHandle decoderHandle() {
        Linkage$ linked = Linkage$.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage$.keep(1, MethodHandles.lookup().findStatic(IIIlIl.class, "", decoderType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage$.keep(1, null, Linkage$.failure(error));
            } catch (LinkageError error) {
                linked = Linkage$.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Signature (Lookup, String, Class, String) returning Object, the same shape as G.
     */
    private static MethodType decoderType() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Cell 2, the phaseEnd value read once at class initialization.
     */
    private static long initialPhaseEnd() {
        Linkage$ linked = Linkage$.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage$.keep(2,
                        Linkage$.constant(decoderHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(2, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 3, the bossStart value restored by resetState.
     */
    private static long resetBossStart() {
        Linkage$ linked = Linkage$.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage$.keep(3,
                        Linkage$.constant(decoderHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(3, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 4, the phaseEnd value restored by resetState.
     */
    private static long resetPhaseEnd() {
        Linkage$ linked = Linkage$.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage$.keep(4,
                        Linkage$.constant(decoderHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(4, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 5, minimum ticks between two hints to the same player.
     */
    private static long hintInterval() {
        Linkage$ linked = Linkage$.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage$.keep(5,
                        Linkage$.constant(decoderHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(5, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 6, the translation key of the blocked hint.
     */
    private static String hintKey() {
        Linkage$ linked = Linkage$.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage$.keep(6,
                        Linkage$.constant(decoderHandle(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(6, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 7; together with cell 8 it sets how far after completion phaseEnd lies.
     */
    private static long phaseEndDelay() {
        Linkage$ linked = Linkage$.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage$.keep(7,
                        Linkage$.constant(decoderHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(7, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 8, the second part of the phaseEnd delay.
     */
    private static long phaseEndExtra() {
        Linkage$ linked = Linkage$.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage$.keep(8,
                        Linkage$.constant(decoderHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(8, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 9, the log format taking the starter's name and the start time.
     */
    private static String completeLogFormat() {
        Linkage$ linked = Linkage$.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage$.keep(9,
                        Linkage$.constant(decoderHandle(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(9, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 10, period of the altar glow; onServerTick takes the game time modulo it.
     */
    private static long effectInterval() {
        Linkage$ linked = Linkage$.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage$.keep(10,
                        Linkage$.constant(decoderHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(10, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 11, period of forced lamp rewrites.
     */
    private static long blockRefreshInterval() {
        Linkage$ linked = Linkage$.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage$.keep(11,
                        Linkage$.constant(decoderHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(11, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 12, idle ticks before decay begins.
     */
    private static long decayDelay() {
        Linkage$ linked = Linkage$.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage$.keep(12,
                        Linkage$.constant(decoderHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(12, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 13, ticks between decay steps after the first.
     */
    private static long decayStep() {
        Linkage$ linked = Linkage$.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage$.keep(13,
                        Linkage$.constant(decoderHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(13, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 14, length of the whole sequence in ticks.
     */
    private static long sequenceDuration() {
        Linkage$ linked = Linkage$.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage$.keep(14,
                        Linkage$.constant(decoderHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(14, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 15, the value bossStart takes when a sequence ends.
     */
    private static long endedBossStart() {
        Linkage$ linked = Linkage$.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage$.keep(15,
                        Linkage$.constant(decoderHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(15, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 16, elapsed ticks before the sequence spawns its boss.
     */
    private static long spawnDelay() {
        Linkage$ linked = Linkage$.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage$.keep(16,
                        Linkage$.constant(decoderHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(16, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 17, the last elapsed tick passed to IIIIll.tick.
     */
    private static long moveEnd() {
        Linkage$ linked = Linkage$.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage$.keep(17,
                        Linkage$.constant(decoderHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(17, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 18, elapsed ticks from which activeBoss is released.
     */
    private static long releaseDelay() {
        Linkage$ linked = Linkage$.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage$.keep(18,
                        Linkage$.constant(decoderHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(18, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 19, the spawn log format, filled with the label from cell 20 or 21.
     */
    private static String spawnLogFormat() {
        Linkage$ linked = Linkage$.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage$.keep(19,
                        Linkage$.constant(decoderHandle(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(19, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 20, the label logged when no boss was spawned.
     */
    private static String noBossLabel() {
        Linkage$ linked = Linkage$.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage$.keep(20,
                        Linkage$.constant(decoderHandle(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(20, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 21, the label logged when a boss was spawned.
     */
    private static String bossLabel() {
        Linkage$ linked = Linkage$.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage$.keep(21,
                        Linkage$.constant(decoderHandle(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(21, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 22, delay before the column lights begin during a sequence.
     */
    private static long columnLightOffset() {
        Linkage$ linked = Linkage$.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage$.keep(22,
                        Linkage$.constant(decoderHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(22, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 23, delay before the group lights begin during a sequence.
     */
    private static long groupLightOffset() {
        Linkage$ linked = Linkage$.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage$.keep(23,
                        Linkage$.constant(decoderHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(23, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 24, period of forced client resyncs.
     */
    private static long resyncInterval() {
        Linkage$ linked = Linkage$.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage$.keep(24,
                        Linkage$.constant(decoderHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(24, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Cell 25, how long damage protection lasts after the sequence starts.
     */
    private static long protectionDuration() {
        Linkage$ linked = Linkage$.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage$.keep(25,
                        Linkage$.constant(decoderHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(25, null, error);
            }
        }
        return (long) linked.get();
    }

    /** Per-cell cache of decoded constants or the error raised while decoding them. */
    private static final class Linkage$ {
        /**
         * Twenty-six cells, indices 0 to 25, one per accessor above, with cell 1 holding the
         * decoder handle.
         */
        static final AtomicReferenceArray<Linkage$> cells = new AtomicReferenceArray<>(26);
        /**
         * Either the decoded value or the error raised while decoding; a non-null error takes
         * precedence in get.
         */
        final Object value;
        final LinkageError error;

        Linkage$(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet writes only into an empty cell, so when threads race the first result wins
         * and every caller gets back the stored cell.
         */
        static Linkage$ keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage$(value, error));
            return cells.get(cell);
        }

        /**
         * Rethrowing the same cached error makes a failed decode fail again on every later access
         * instead of retrying.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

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
         * Requires a bootstrap whose first parameter is a Lookup and that takes at least two; its
         * result passes through an identity handle of arguments[2]'s type, converting it, for
         * example unboxing a Long for long.class. Errors pass through and other throwables are
         * wrapped in BootstrapMethodError.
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
         * A LinkageError cause is returned as is; otherwise IllegalAccess, NoSuchMethod and
         * NoSuchField map to their Error forms and anything else to IncompatibleClassChangeError,
         * with the original cause chained.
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

        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
