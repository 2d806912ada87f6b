/*
 * Keeps players alive through vanilla death while they fight a boss by moving their damage into a
 * separate point pool held by one shared PoolManager, and turns a lethal pool hit into a
 * controlled vanilla death. The server tick drives the work: tick and tickServer bind to a server
 * once the manager is ready, then tickLevels finishes pending deaths and respawns, links players
 * to the nearest usable boss, applies owed damage and persists pool images. Damage enters through
 * tryHurt and tryApplyDamage, and both end in applyDamageResult, which replays vanilla hurt
 * effects, sends the health packet and kills on a lethal hit. Per-player state lives in static
 * maps that are cleared on server stop and on rebinding, and a suppress counter marks the health
 * writes this class makes itself.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import com.mojang.serialization.Codec;

import cyou.rimuru.mrityu.mc1211.Il1lI.EntityAttachments;
import cyou.rimuru.mrityu.mc1211.Il1lI.I1lI1;
import cyou.rimuru.mrityu.mc1211.Il1lI.RespawnRequestPacket;
import cyou.rimuru.mrityu.mc1211.Il1lI.BossEventRunner;
import cyou.rimuru.mrityu.mc1211.Il1lI.BossDamageTypes;
import cyou.rimuru.mrityu.mc1211.Il1lI.ServerLifecycleEvents;
import cyou.rimuru.mrityu.mc1211.Il1lI.LivingDamageEvents;
import cyou.rimuru.mrityu.mc1211.Il1lI.ConnectionEvents;
import cyou.rimuru.mrityu.mc1211.Il1lI.SavedDataType;
import cyou.rimuru.mrityu.mc1211.Il1lI.VanillaHurtSteps;
import cyou.rimuru.mrityu.mc1211.Il1lI.SynchedDataAccess;
import cyou.rimuru.mrityu.mc1211.Il1lI.EntityAttachmentTypes;
import cyou.rimuru.mrityu.mc1211.Il1lI.EntityAttachmentType;
import cyou.rimuru.mrityu.mc1211.MrityuDemo;
import cyou.rimuru.mrityu.mc1211.mixin.LivingEntityHurtAccess;
import cyou.rimuru.mrityu.mc1211.mixin.port.LivingEntityAccess;
import cyou.rimuru.mrityu.mc1211.tamper.PoolManager;
import cyou.rimuru.rimulib.mc1211.net.RimuNet;

import it.unimi.dsi.fastutil.doubles.DoubleDoubleImmutablePair;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundHurtAnimationPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerCombatKillPacket;
import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;
import net.minecraft.stats.Stats;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;

public final class DeathGuard {
   /**
    * Full size of a linked player's point pool. healthFraction divides by it, and broadcastHealth
    * sends it, rounded, as the pool maximum.
    */
   public static final float MAX_POOL = 4000.0F;
   public static final float CAP_HIT = 200.0F;
   public static final float SCALE_ONE = 1.0F;
   /**
    * Resolved once at class initialisation through the Linkage$ cell table.
    */
   static final int LINKED_INT_0 = constant$0();
   /**
    * Pool points per vanilla health point. tryHurt multiplies vanilla damage by it, so 3.5 damage
    * becomes 700 points, and applyVisuals divides again, so combat stats see 3.5.
    */
   public static final float HEALTH_SCALE = 200.0F;
   public static final int LINKED_INT_1 = constant$1();
   /**
    * Single shared pool manager, taken from its holder in the static block. Every pool read and
    * write in this class goes through it.
    */
   private static final PoolManager TAMPER;
   /**
    * Attachment that stores the latest sealed pool image on the player entity, so the image
    * travels with the player and entryFor can reload it when a new entity instance appears.
    */
   private static final EntityAttachmentType<StoredData> DATA_KEY;
   /**
    * Session record per player UUID: the entity instance and level last seen, the join tick, and
    * what health packet was last sent. The disconnect handler removes the entry.
    */
   private static final Map<UUID, PlayerEntry> ENTRIES;
   /**
    * Death-handling state per player. tickPlayers drops an entry as soon as the pool no longer
    * marks that player dead.
    */
   private static final Map<UUID, DeathState> DEATHS;
   /**
    * Players who asked to respawn through the network packet. The receiver may run off the server
    * thread, so every access locks on the set itself.
    */
   private static final Set<UUID> RESPAWN_QUEUE;
   /**
    * Respawn destinations recorded by queueRespawn. processTeleports moves a freshly respawned
    * player back to one if they end up elsewhere.
    */
   private static final Map<UUID, RespawnTarget> TELEPORTS;
   /**
    * Allowed distance from the recorded respawn point when a respawn position with a working block
    * exists. RANGE_FAR below applies when vanilla had to fall back.
    */
   private static final double RANGE_NEAR = 32.0D;
   private static final double RANGE_FAR = 96.0D;
   /**
    * Players whose pool turned lethal inside tryCancelDeath. Their kill is deferred to the next
    * tickPlayers instead of running inside vanilla's own death check.
    */
   private static final List<ServerPlayer> PENDING;
   /**
    * Pool version last written to storage for each player. persistState skips the write when the
    * manager's version has not moved since.
    */
   private static final Map<UUID, Long> SAVED_TICKS;
   /**
    * Nesting depth of health writes made by this class. While it is above zero, tryCancelDeath and
    * isTrackedNow step aside, so these writes are not intercepted by the class's own hooks.
    */
   private static int suppress;
   /**
    * Server the state is bound to. initialise sets it only after the pool manager reports ready,
    * and every event handler compares against it to ignore a stale server.
    */
   private static MinecraftServer activeServer;
   /**
    * Consecutive ticks on which the manager was not ready. Past 600, about 30 seconds at 20 ticks
    * per second, initialise throws.
    */
   private static int initFailures;
   /**
    * Advanced once per tickLevels call. It drives the once-per-second work (every 20th value), the
    * respawn-teleport expiry and the spacing of dirty-data flushes.
    */
   private static int tickCounter;
   /**
    * tickCounter value at the last saveDirty flush, which keeps those flushes at least 100 ticks
    * apart.
    */
   private static int lastSaveTick;
   /**
    * Set when a hit lowers a pool or an attack is recorded. tickWorld checks it to decide whether
    * dirty saved data needs flushing.
    */
   private static boolean dirtyDamage;
   /**
    * When on, hits of the default boss damage type also carry flag 8 in tryApplyDamage.
    */
   private static boolean markDefaultTypeHits;
   /**
    * Pool points lost since the last save. Once it reaches SAVE_THRESHOLD, applyDamageResult
    * forces an immediate saveIfDue.
    */
   private static float pendingDamage = 0.0F;
   private static final float SAVE_THRESHOLD = 1000.0F;
   /**
    * Server tick at which each boss was first seen fighting, used by recentlySeen. The entry is
    * removed once the boss is no longer fighting.
    */
   private static final Map<UUID, Integer> FIRST_VISIBLE_TICKS;
   /**
    * Last server tick of each player's grace window, as set by graceFor.
    */
   private static final Map<UUID, Long> GRACE_UNTIL;
   /**
    * True while withRespawnFlag runs its action. During that time applyVisuals sends only a hurt
    * animation packet and applyBroadcast skips the hurt sound.
    */
   private static boolean inRespawnPass;

   /**
    * Static-only holder. It is never instantiated.
    */
   private DeathGuard() {
      super();
   }

   /**
    * Registers three handlers at mod setup: respawn requests, disconnect and server stop. The
    * disconnect and stop handlers do nothing until initialise has bound activeServer.
    */
   public static void init() {
      // Only records the UUID here. The respawn itself runs on the server thread in
      // performQueuedRespawns.
      RimuNet.receive(RespawnRequestPacket.PACKET, (packet, context) -> {
         ServerPlayer sender = context.player();
         if (sender != null) {
            synchronized(RESPAWN_QUEUE) {
               RESPAWN_QUEUE.add(sender.getUUID());
            }
         }
      });
      // Saves the leaving player's pool and drops their session entry. When the event fires off
      // the server thread the work is moved onto it, because these maps are not synchronised.
      ConnectionEvents.disconnect.register((ConnectionEvents.Disconnect)((impl, server) -> {
         if (server == activeServer) {
            UUID id = impl.player.getUUID();
            if (server.isSameThread()) {
               persistState(server, id);
               ENTRIES.remove(id);
            } else {
               server.execute(() -> {
                  // Checked again inside the task, because the server may have been rebound
                  // between scheduling and running.
                  if (server == activeServer) {
                     persistState(server, id);
                     ENTRIES.remove(id);
                  }
               });
            }
         }
      }));
      ServerLifecycleEvents.serverStopping.register((ServerLifecycleEvents.ServerStopping)((server) -> {
         // On stop of the bound server, saves every player the manager knows and every player ever
         // saved, so changed pools of offline players are written too. It then empties all
         // per-server state so the next server starts clean.
         if (cyou.rimuru.mrityu.mc1211.tamper.CallerFinder.isTrustedCaller() && server == activeServer) {
            for (UUID id : TAMPER.playerIds()) {
               persistState(server, id);
            }

            // Copied because persistState writes into SAVED_TICKS while this loop runs.
            for (UUID id : new ArrayList<>(SAVED_TICKS.keySet())) {
               persistState(server, id);
            }

            ENTRIES.clear();
            DEATHS.clear();
            PENDING.clear();
            SAVED_TICKS.clear();
            GRACE_UNTIL.clear();
            FIRST_VISIBLE_TICKS.clear();
            TELEPORTS.clear();
            synchronized(RESPAWN_QUEUE) {
               RESPAWN_QUEUE.clear();
            }

            BossForce.clear();
         }
      }));
   }

   /**
    * A player counts as tracked only while the pool manager has them linked. Any entity that is
    * not a server player is never tracked.
    */
   public static boolean isTracked(Entity entity) {
      return entity instanceof ServerPlayer player ? TAMPER.isLinked(player.getUUID()) : false;
   }

   /**
    * Grace lasts until the current server tick plus ticks. For example, at tick 1000 with 40,
    * hasGrace is true up to and including tick 1040.
    */
   static void graceFor(ServerPlayer player, int ticks) {
      GRACE_UNTIL.put(player.getUUID(), (long)player.level().getServer().getTickCount() + (long)ticks);
   }

   /**
    * An expired window is removed lazily, on the first check after it ends.
    */
   static boolean hasGrace(ServerPlayer player) {
      Long until = GRACE_UNTIL.get(player.getUUID());
      if (until == null) {
         return false;
      } else if (player.level().getServer().getTickCount() > until) {
         GRACE_UNTIL.remove(player.getUUID());
         return false;
      } else {
         return true;
      }
   }

   /**
    * A linked player reports their pool share, so 1000 of 4000 gives 0.25. A negative pool value
    * means no pool, and vanilla health over max health is used instead, with the divisor floored
    * at 1 so a zero max cannot divide by zero.
    */
   public static float healthFraction(Player player) {
      if (player instanceof ServerPlayer p) {
         float pool = TAMPER.points(p.getUUID());
         if (pool >= 0.0F) {
            return Mth.clamp(pool / MAX_POOL, 0.0F, 1.0F);
         }
      }

      return player.getHealth() / Math.max(1.0F, player.getMaxHealth());
   }

   /**
    * Same rule as healthFraction: a negative pool value means no pool, and vanilla health is shown
    * instead.
    */
   public static float displayHealth(ServerPlayer player) {
      float shown = TAMPER.pointsAsHealth(player.getUUID());
      return shown >= 0.0F ? shown : player.getHealth();
   }

   public static UUID trackedId(ServerPlayer player) {
      return TAMPER.linkedBoss(player.getUUID());
   }

   /**
    * Tells whether the player still counts as alive for fight purposes. It is false when the
    * player is dead in the pool or in grace. A linked player needs a pool above zero, and an
    * unlinked player needs vanilla health above zero. An unlinked player found at zero health is
    * marked dead as a side effect.
    */
   static boolean isDying(ServerPlayer player) {
      if (!TAMPER.isDeadInPool(player) && !TAMPER.inGrace(player)) {
         if (TAMPER.isLinked(player.getUUID())) {
            return TAMPER.points(player.getUUID()) > 0.0F;
         } else if (readHealth(player) <= 0.0F) {
            TAMPER.markDead(player);
            return false;
         } else {
            return true;
         }
      } else {
         return false;
      }
   }

   // Reads the synced health entry directly instead of going through getHealth().
   private static float readHealth(ServerPlayer player) {
      SynchedEntityData.DataItem[] items = SynchedDataAccess.itemsById(player);
      int id = LivingEntityAccess.mrityu$healthId().id;
      // A missing array, an out-of-range id, an empty slot, a value that is not a float or a NaN
      // value all read as 0, which every caller treats as dead.
      Object value = items != null && id >= 0 && id < items.length && items[id] != null ? items[id].value : null;
      return value instanceof Float f && !Float.isNaN(f) ? f : 0.0F;
   }

   /**
    * Called when vanilla is about to settle a death. It returns true, cancelling the death, only
    * for a linked player still alive in the pool whose remaining health is above zero. At zero it
    * drains the pool with a maximal hit. A lethal result queues the player in PENDING, saves, and
    * returns false, so the vanilla death goes ahead.
    */
   public static boolean tryCancelDeath(Entity entity, float remaining) {
      // Writes made by this class itself (suppress above zero) are never cancelled, otherwise
      // zeroHealth could not kill.
      if (suppress > 0) {
         return false;
      } else {
         if (entity instanceof ServerPlayer player && TAMPER.isLinked(player.getUUID())) {
            if (TAMPER.isDeadInPool(player)) {
               return false;
            }

            if (!(remaining <= 0.0F)) {
               return true;
            }

            // Float.MAX_VALUE empties whatever remains. Flag value 6 sets bits 2 and 4, the bits
            // tryApplyDamage uses for bypassing cooldown and for the default type.
            PoolManager.PoolHit result = TAMPER.hit(player, TAMPER.linkedBoss(player.getUUID()), Float.MAX_VALUE, 6);
            if (result != null && result.lethal()) {
               broadcastHealth(player, 0, false, null);
               PENDING.add(player);
               // Saved at once, so a lethal pool state is stored immediately rather than waiting
               // for the next periodic save.
               saveIfDue(player.level().getServer());
               return false;
            }
         }

         return false;
      }
   }

   /**
    * Like isTracked, but false during this class's own health writes.
    */
   public static boolean isTrackedNow(Entity entity) {
      return suppress == 0 && isTracked(entity);
   }

   /**
    * Writes health and absorption while suppress is raised, so this class's own hooks let the
    * writes through. The finally block keeps the counter balanced even if a setter throws.
    */
   private static void setVitals(ServerPlayer player, float health, float absorption) {
      ++suppress;

      try {
         player.setHealth(health);
         player.setAbsorptionAmount(absorption);
      } finally {
         --suppress;
      }

   }

   /**
    * For a linked player the value goes to the pool manager. Any other player gets vanilla health
    * clamped to 1 through max: 0.3 becomes 1, and 50 on a player with 20 max becomes 20, so this
    * call never kills an unlinked player.
    */
   public static void setHealthClamped(ServerPlayer player, float value) {
      if (TAMPER.isLinked(player.getUUID())) {
         TAMPER.setHealth(player, value);
      } else {
         ++suppress;

         try {
            player.setHealth(Math.min(player.getMaxHealth(), Math.max(1.0F, value)));
         } finally {
            --suppress;
         }

      }
   }

   /**
    * Damage that vanilla rules ignore is always skipped. ModDamageSource damage is never treated
    * as friendly fire. Any other damage is skipped when BossRange calls it friendly fire.
    */
   public static boolean shouldSkipDamage(Entity entity, DamageSource source) {
      if (VanillaDamageRules.isIgnored(entity, source)) {
         return true;
      } else {
         return isVanillaBypass(source) ? false : BossRange.isFriendlyFire(entity, source);
      }
   }

   /**
    * Applies boss damage of the given type straight to the pool, in points. An unreachable player
    * takes nothing, and so does a player outside this boss's fight who is not already linked.
    * Returns true once the manager accepts the hit, even if building the damage source fails
    * afterwards.
    */
   static boolean tryApplyDamage(ServerLevel level, ServerPlayer player, ResourceKey<DamageType> type, MrityuBoss boss, float remaining, boolean bypassCooldown) {
      if (!ReachablePlayers.isReachable(player)) {
         return false;
      } else {
         UUID id = player.getUUID();
         if (boss != null && !TAMPER.isLinked(id) && !BossRange.isInFight(boss, player)) {
            return false;
         } else if (NonLethalMode.isOn() && !NonLethalMode.isExempt(player)) {
            float pool = TAMPER.points(id);
            if (pool < 0.0F) {
               pool = MAX_POOL;
            }

            // Leave at least one point in the pool.
            float cap = pool - 1.0F;
            if (cap <= 0.0F) {
               return false;
            } else {
               remaining = Math.min(remaining, cap);
            }
         }

         // The hit is credited to the given boss if there is one. Otherwise it goes to the boss
         // the player is already linked to, and failing that to the nearest usable boss in the
         // level, which may be null.
         UUID attacker = boss != null ? boss.getUUID() : (TAMPER.isLinked(id) ? TAMPER.linkedBoss(id) : nearestSource(level, player));
         boolean isDefaultType = type == BossDamageTypes.boss;
         // Bit 1 is always set on this path. Bit 2 means bypass cooldown, bit 4 the default boss
         // type, and bit 8 the default type while marking is on. For example, a default-type hit
         // with bypass and marking off gives 1|2|4 = 7.
         int flags = (bypassCooldown ? 2 : 0) | (isDefaultType ? 4 : 0) | (markDefaultTypeHits && isDefaultType ? 8 : 0) | 1;
         PoolManager.PoolHit result = TAMPER.hit(player, attacker, remaining, flags);
         if (result == null) {
            return false;
         } else {
            DamageSource given = null;

            // If building the source fails, null is passed on. The pool hit has already been
            // applied and is not undone.
            try {
               given = BossDamageTypes.source(level, type, boss);
            } catch (RuntimeException e) {
               MrityuDemo.LOGGER.warn(constant$4(), new Object[]{e});
            }

            applyDamageResult(level, player, given, remaining, result);
            return true;
         }
      }
   }

   /**
    * Sends a vanilla hurt on a linked, still-alive player into the pool. Returns true when the
    * pool consumed the hit. Returns false, leaving the event to vanilla handling, when the player
    * is unlinked, already dead in the pool, the damage is skipped or not positive, the
    * environmental check applies, or the manager rejects the hit.
    */
   public static boolean tryHurt(ServerLevel level, ServerPlayer player, DamageSource source, float input) {
      UUID id = player.getUUID();
      if (TAMPER.isLinked(id) && !TAMPER.isDeadInPool(player) && !shouldSkipDamage(player, source)) {
         float remaining = input;
         // NaN and infinite amounts are replaced by a large finite value, so the scaling below
         // stays finite: 1.7014116E36 times 200 is about 3.4028232E38, just under Float.MAX_VALUE.
         if (!Float.isNaN(input) && !Float.isInfinite(input)) {
            remaining = input;
         } else {
            remaining = 1.7014116E36F;
         }

         if (remaining <= 0.0F) {
            return false;
         } else {
            boolean bypass = isVanillaBypass(source);
            // Only damage from other sources goes through the environmental check. ModDamageSource
            // damage always reaches the pool.
            if (!bypass && isEnvironmentalLethal(level, player, source, remaining)) {
               return false;
            } else {
               int flags;
               // ModDamageSource hits get bit 1, plus bit 4 when self-inflicted. Other hits get
               // bit 4 for the generic kill type and bit 2 when their type bypasses cooldown.
               if (bypass) {
                  flags = 1 | (isSelfInflicted(source) ? 4 : 0);
               } else {
                  flags = (source.is(DamageTypes.GENERIC_KILL) ? 4 : 0) | (source.is(DamageTypeTags.BYPASSES_COOLDOWN) ? 2 : 0);
               }

               // Vanilla damage is converted into pool units.
               float scaled = remaining * HEALTH_SCALE;
               PoolManager.PoolHit result = TAMPER.hit(player, TAMPER.linkedBoss(id), scaled, flags);
               if (result == null) {
                  return false;
               } else {
                  applyDamageResult(level, player, source, scaled, result);
                  return true;
               }
            }
         }
      } else {
         return false;
      }
   }

   /**
    * Returns true for damage the pool must not take. The first case is starvation below hard
    * difficulty once the pool is at or below the vanilla starvation floor in points: normal stops
    * at 1 health (200 points), easy and peaceful at 10 (2000). The second is a poison tick with no
    * entity, at most 1 damage, while the pool is at or below 200.
    */
   private static boolean isEnvironmentalLethal(ServerLevel level, ServerPlayer player, DamageSource source, float remaining) {
      float pool = TAMPER.points(player.getUUID());
      if (source.is(DamageTypes.STARVE)) {
         Difficulty difficulty = level.getDifficulty();
         if (difficulty == Difficulty.HARD) {
            return false;
         } else {
            float allowed = difficulty == Difficulty.NORMAL ? 1.0F : 10.0F;
            return pool <= allowed * HEALTH_SCALE;
         }
      } else {
         return source.is(DamageTypes.MAGIC) && source.getEntity() == null && remaining <= 1.0F && player.hasEffect(MobEffects.POISON) && pool <= 200.0F;
      }
   }

   /**
    * Shared tail of every accepted pool hit. It adds the points lost to pendingDamage and saves at
    * once on a lethal hit or after 1000 points. Visuals and the broadcast each run in their own
    * try, so one failing still lets the other and the kill run. The kill comes last, so hurt
    * effects and the health packet go out before death handling begins.
    */
   private static void applyDamageResult(ServerLevel level, ServerPlayer player, DamageSource source, float amount, PoolManager.PoolHit result) {
      // Clamped at zero, so a hit that raised the pool does not shrink the backlog.
      pendingDamage += Math.max(0.0F, result.before() - result.after());
      if (result.lethal() || pendingDamage >= SAVE_THRESHOLD) {
         saveIfDue(level.getServer());
      }

      try {
         applyVisuals(level, player, source, amount, result);
      } catch (RuntimeException e) {
         MrityuDemo.LOGGER.warn(constant$5(), new Object[]{e});
      }

      try {
         applyBroadcast(level, player, source, result);
      } catch (RuntimeException e) {
         MrityuDemo.LOGGER.warn(constant$6(), new Object[]{e});
      }

      // Only a real loss marks the saved data dirty for tickWorld's flush.
      if (result.before() > result.after()) {
         dirtyDamage = true;
      }

      // result.shown() also decides whether killPlayer plays the death sound.
      if (result.lethal()) {
         killPlayer(player, source, result.shown());
      }
   }

   /**
    * Runs the action with inRespawnPass set and restores the previous value afterwards, so a
    * nested call keeps the outer flag.
    */
   static boolean withRespawnFlag(BooleanSupplier action) {
      boolean prior = inRespawnPass;
      inRespawnPass = true;

      try {
         return action.getAsBoolean();
      } finally {
         inRespawnPass = prior;
      }
   }

   /**
    * Replays vanilla's side effects of being hurt, scaled back to vanilla health units, while the
    * pool holds the real loss. A linked result first resets vanilla health to full, so vanilla
    * health never drops from these hits.
    */
   private static void applyVisuals(ServerLevel level, ServerPlayer player, DamageSource source, float amount, PoolManager.PoolHit result) {
      if (result.linked()) {
         refillVitals(player);
      }

      // Pool points are converted back to vanilla units and capped at half of Float.MAX_VALUE; for
      // example, 700 points record as 3.5 damage.
      float applied = Math.min(amount / HEALTH_SCALE, 1.7014117E38F);
      LivingEntityHurtAccess access = (LivingEntityHurtAccess)player;
      player.getCombatTracker().recordDamage(source, applied);
      player.causeFoodExhaustion(source.getFoodExhaustion());
      VanillaHurtSteps.setLastHurtByMob(player, source);
      VanillaHurtSteps.setLastHurtByPlayer(player, source);
      access.mrityu$setLastDamageSource(source);
      access.mrityu$setLastDamageStamp(level.getGameTime());
      // A visible hit sets the standard 20 ticks of invulnerability and a 10-tick hurt animation.
      // During a respawn pass only the animation packet goes to tracking clients, instead of the
      // full damage event.
      if (result.shown()) {
         player.invulnerableTime = 20;
         player.hurtDuration = 10;
         player.hurtTime = player.hurtDuration;
         if (inRespawnPass) {
            level.getChunkSource().broadcastAndSend(player, new ClientboundHurtAnimationPacket(player));
         } else {
            level.broadcastDamageEvent(player, source);
         }

         if (!source.is(DamageTypeTags.NO_IMPACT)) {
            player.hurtMarked = true;
         }

         // ModDamageSource hits always get knockback, even when their type is tagged as having
         // none. The vector points from the player towards the source. A projectile uses the
         // negated vanilla projectile knockback, and a source with neither leaves the vector zero.
         if (source instanceof ModDamageSource || !source.is(DamageTypeTags.NO_KNOCKBACK)) {
            double kx = (double)0.0F;
            double kz = (double)0.0F;
            if (source.getDirectEntity() instanceof Projectile projectile) {
               DoubleDoubleImmutablePair knockback = VanillaHurtSteps.projectileKnockback(projectile, player, source);
               kx = -knockback.leftDouble();
               kz = -knockback.rightDouble();
            } else if (source.getSourcePosition() != null) {
               kx = source.getSourcePosition().x() - player.getX();
               kz = source.getSourcePosition().z() - player.getZ();
            }

            // Fixed strength 0.4 whatever the damage amount.
            player.knockback((double)0.4F, kx, kz);
            player.indicateDamage(kx, kz);
         }
      }

      // Stats count tenths of a health point, so 3.5 adds 35. Amounts of 3.4E37 or more are not
      // recorded.
      if (applied < 3.4028235E37F) {
         player.awardStat(Stats.DAMAGE_TAKEN, Math.round(applied * 10.0F));
      }

      player.gameEvent(GameEvent.ENTITY_DAMAGE);
      // Advancement triggers get the same value as both dealt and taken, and blocked is always
      // false.
      CriteriaTriggers.ENTITY_HURT_PLAYER.trigger(player, source, applied, applied, false);
      if (source.getEntity() instanceof ServerPlayer attacker) {
         CriteriaTriggers.PLAYER_HURT_ENTITY.trigger(attacker, player, source, applied, applied, false);
      }

      try {
         // Listeners receive vanilla-scale amounts, not pool points. A failing listener is logged
         // and does not stop the hit.
         LivingDamageEvents.afterDamage.fire().afterDamage(player, source, applied, applied, false);
      } catch (RuntimeException e) {
         MrityuDemo.LOGGER.warn(constant$7(), new Object[]{e});
      }

   }

   /**
    * Sends the updated health packet with the points lost as the popup amount. It logs
    * ModDamageSource hits and informs PlayerBoosts. It plays the hurt sound for a visible,
    * non-lethal hit outside a respawn pass.
    */
   private static void applyBroadcast(ServerLevel level, ServerPlayer player, DamageSource source, PoolManager.PoolHit result) {
      boolean bypass = isVanillaBypass(source);
      float applied = result.before() - result.after();
      // The points lost are rounded here. broadcastHealth clamps a negative amount to zero before
      // sending.
      broadcastHealth(player, Math.round(applied), bypass, source.getSourcePosition());
      if (bypass) {
         ModDamageLog.log(level, player, source, applied, result.lethal());
      }

      PlayerBoosts.onPoolHit(player, result);
      // The warning plays only when the pool first crosses below 1000 without reaching zero: 1200
      // to 800 plays it, 800 to 600 does not, and 1200 to 0 does not.
      if (result.before() >= 1000.0F && result.after() < 1000.0F && result.after() > 0.0F) {
         LowPoolWarning.play(player);
      }

      if (!result.lethal() && result.shown() && !inRespawnPass) {
         ((LivingEntityHurtAccess)player).mrityu$playHurtSound(source);
      }

   }

   /**
    * Reuses the player's DeathState only if it belongs to the same entity instance, so a respawned
    * player gets a fresh state. A null source falls back to the default boss damage type, which is
    * null itself if building it fails.
    */
   private static void killPlayer(ServerPlayer player, DamageSource source, boolean makeSound) {
      DeathState state = DEATHS.get(player.getUUID());
      if (state == null || state.player != player) {
         state = new DeathState(player);
         DEATHS.put(player.getUUID(), state);
      }

      state.source = source != null ? source : fallbackDamage(player);
      state.settled = false;
      if (makeSound) {
         try {
            VanillaHurtSteps.playSound(player, ((LivingEntityHurtAccess)player).mrityu$deathSound());
         } catch (RuntimeException e) {
            MrityuDemo.LOGGER.warn(constant$8(), new Object[]{e});
         }
      }

      finishDeath(player, state, true);
   }

   /**
    * Drives a vanilla death until the manager sees the player as dead in game. Up to 16 rounds
    * zero the health and call die; a throwing die ends the loop. If vanilla still has not
    * registered the death, this method drops the inventory itself (unless the player is a
    * spectator or keepInventory is on) and sends the death packets, once per announced flag.
    */
   private static void finishDeath(ServerPlayer player, DeathState state, boolean announce) {
      // Already dead in game: only the health is forced to zero and the state is settled.
      if (TAMPER.isDeadInGame(player)) {
         state.settled = true;
         zeroHealth(player);
      } else {
         for(int pass = 0; pass < 16 && !state.settled; ++pass) {
            if (TAMPER.isDeadInGame(player)) {
               break;
            }

            zeroHealth(player);

            try {
               player.die(state.source);
            } catch (RuntimeException e) {
               MrityuDemo.LOGGER.warn(constant$9(), new Object[]{e});
               break;
            }
         }

         boolean settled = TAMPER.isDeadInGame(player);
         // The manager's own death bookkeeping runs whether or not vanilla accepted the death.
         TAMPER.finishDeath(player);
         state.settled = settled;
         if (!settled) {
            zeroHealth(player);
            // announced stops repeated drops and messages for this state. tickPlayers clears it
            // before each retry, so a retry may announce again.
            if (!state.announced) {
               try {
                  if (!player.isSpectator() && !player.level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) {
                     player.getInventory().dropAll();
                  }
               } catch (RuntimeException e) {
                  MrityuDemo.LOGGER.warn(constant$10(), new Object[]{e});
               }

               try {
                  announceDeath(player, state, announce);
               } catch (RuntimeException e) {
                  MrityuDemo.LOGGER.warn(constant$11(), new Object[]{e});
               }
            }

         }
      }
   }

   /**
    * Sets health to zero twice. First through setHealth, while suppress is raised so
    * tryCancelDeath lets it through. Then straight into the synced health entry. Each write has
    * its own try, so a failure in the first does not skip the second.
    */
   private static void zeroHealth(ServerPlayer player) {
      ++suppress;

      try {
         player.setHealth(0.0F);
      } catch (RuntimeException e) {
         MrityuDemo.LOGGER.warn(constant$12(), new Object[]{e});
      } finally {
         --suppress;
      }

      try {
         player.getEntityData().set(LivingEntityAccess.mrityu$healthId(), 0.0F);
      } catch (RuntimeException e) {
         MrityuDemo.LOGGER.warn(constant$13(), new Object[]{e});
      }

   }

   /**
    * Default boss damage with no boss entity. Returns null if construction throws, and callers
    * keep that null as the death source.
    */
   private static DamageSource fallbackDamage(ServerPlayer player) {
      try {
         return BossDamageTypes.source((ServerLevel)player.level(), BossDamageTypes.boss, null);
      } catch (RuntimeException e) {
         MrityuDemo.LOGGER.warn(constant$14(), new Object[]{e});
         return null;
      }
   }

   /**
    * Marks the state announced first, so a failure partway through is not repeated for this state.
    * It sends the combat-kill packet to the player and broadcasts entity event 3, which vanilla
    * uses for a living entity's death. If announce is set and the death-message rule is on, the
    * message goes to every player.
    */
   private static void announceDeath(ServerPlayer player, DeathState state, boolean announce) {
      state.announced = true;
      Component message = player.getCombatTracker().getDeathMessage();
      player.connection.send(new ClientboundPlayerCombatKillPacket(player.getId(), message));
      player.level().broadcastEntityEvent(player, (byte)3);
      if (announce && player.level().getGameRules().getBoolean(GameRules.RULE_SHOWDEATHMESSAGES)) {
         player.level().getServer().getPlayerList().broadcastSystemMessage(message, false);
      }

      MrityuDemo.LOGGER.info(constant$15(), new Object[]{player.getName().getString()});
   }

   /**
    * Called after a respawn: ends the pool-side death and settles the death state if it still
    * belongs to this same entity.
    */
   public static void markRespawned(ServerPlayer player) {
      TAMPER.finishDeath(player);
      DeathState state = DEATHS.get(player.getUUID());
      if (state != null && state.player == player) {
         state.settled = true;
      }

   }

   /**
    * Acts only for a player dead in the pool. It asks vanilla for the respawn transition and
    * records its level, position and rotation. The radius is 32 blocks, or 96 when the spawn block
    * is missing or no respawn position is set. The target expires 20 tickCounter steps later.
    */
   static void queueRespawn(ServerPlayer player) {
      if (TAMPER.isDeadInPool(player)) {
         try {
            DimensionTransition transition = player.findRespawnPositionAndUseSpawnBlock(true, DimensionTransition.DO_NOTHING);
            boolean fallback = transition.missingRespawnBlock() || player.getRespawnPosition() == null;
            // tickCounter advances once per tickLevels, so the target lives for about one second
            // of ticks.
            RespawnTarget target = new RespawnTarget(player, transition.newLevel(), transition.pos(), transition.yRot(), transition.xRot(), fallback ? RANGE_FAR : RANGE_NEAR, tickCounter + 20);
            TELEPORTS.put(player.getUUID(), target);
         } catch (RuntimeException e) {
            MrityuDemo.LOGGER.warn(constant$16(), new Object[]{e});
         }

      }
   }

   /**
    * Copies the queue and clears it under its lock, so requests arriving meanwhile wait for the
    * next tick. Each requester who is still online and dead in the pool is respawned by feeding
    * vanilla's own respawn command through their connection. If the connection still holds the
    * same entity afterwards, vanilla did not replace it, and a warning is logged.
    */
   private static void performQueuedRespawns(MinecraftServer server) {
      List<UUID> queued;
      synchronized(RESPAWN_QUEUE) {
         if (RESPAWN_QUEUE.isEmpty()) {
            return;
         }

         queued = new ArrayList<>(RESPAWN_QUEUE);
         RESPAWN_QUEUE.clear();
      }

      for (UUID id : queued) {
         ServerPlayer player = server.getPlayerList().getPlayer(id);
         if (player != null && player.connection != null && TAMPER.isDeadInPool(player)) {
            ServerGamePacketListenerImpl connection = player.connection;

            try {
               connection.handleClientCommand(new ServerboundClientCommandPacket(ServerboundClientCommandPacket.Action.PERFORM_RESPAWN));
            } catch (RuntimeException e) {
               MrityuDemo.LOGGER.warn(constant$17(), new Object[]{e});
            }

            if (connection.player == player) {
               MrityuDemo.LOGGER.warn(constant$18(), new Object[]{player.getName().getString()});
            }
         }
      }

   }

   /**
    * Keeps each target until it expires or the player goes offline. The target is also dropped
    * once a respawned player is dead in the pool again, in grace, or carried by BossForce. Nothing
    * happens while the connection still holds the pre-respawn entity. A new entity in the right
    * dimension within the radius is left alone; otherwise it is teleported back each tick until
    * expiry. Entries whose dimension no longer resolves are dropped.
    */
   private static void processTeleports(MinecraftServer server) {
      if (TELEPORTS.isEmpty()) {
         return;
      }

      Iterator<Map.Entry<UUID, RespawnTarget>> iterator = TELEPORTS.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry<UUID, RespawnTarget> entry = iterator.next();
         RespawnTarget target = entry.getValue();
         ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());
         if (player != null && tickCounter <= target.expireTick && (player == target.player || !TAMPER.isDeadInPool(player) && !hasGrace(player) && !BossForce.carried(player))) {
            // The same instance means the player has not respawned yet.
            if (player == target.player) {
               continue;
            }

            double dx = player.getX() - target.pos.x;
            double dz = player.getZ() - target.pos.z;
            // Squared distances avoid a square root. With radius 32 (1024 squared), a player 20
            // blocks off on both axes (800) stays put, while one 30 off on both axes (1800) is
            // moved.
            if (player.level().dimension() == target.dimension && dx * dx + dz * dz <= target.radius * target.radius) {
               continue;
            }

            ServerLevel destination = server.getLevel(target.dimension);
            if (destination == null) {
               iterator.remove();
               continue;
            }

            MrityuDemo.LOGGER.info(constant$19(), new Object[]{player.getName().getString()});

            try {
               // Dismounted first, because the teleport moves only the player and not a vehicle.
               player.stopRiding();
               player.teleportTo(destination, target.pos.x, target.pos.y, target.pos.z, target.yRot, target.xRot);
            } catch (RuntimeException e) {
               MrityuDemo.LOGGER.warn(constant$20(), new Object[]{e});
            }

            continue;
         }

         iterator.remove();
      }
   }

   /**
    * Per-tick death driver. It runs respawn requests and teleports first, then the deferred kills
    * from PENDING, then the batch the manager reports as newly dead. It then prunes DEATHS to
    * players still dead in the pool, and retries every pool-dead player whose vanilla death did
    * not hold.
    */
   private static void tickPlayers(MinecraftServer server, ServerPlayer[] batch) {
      performQueuedRespawns(server);
      processTeleports(server);
      // Copied and cleared before killing, so anyone added during killPlayer waits for the next
      // tick instead of changing the list being walked.
      List<ServerPlayer> signaled = new ArrayList<>(PENDING);
      PENDING.clear();

      for (ServerPlayer signalledKill : signaled) {
         if (TAMPER.isDeadInPool(signalledKill)) {
            killPlayer(signalledKill, null, false);
         }
      }

      // Every batch entry gets a fresh state. Zero vanilla health means vanilla already took the
      // death, so only the bookkeeping and an announcement without a chat broadcast remain.
      // Otherwise the full death is driven.
      for (ServerPlayer player : batch) {
         DeathState state = new DeathState(player);
         state.source = fallbackDamage(player);
         DEATHS.put(player.getUUID(), state);
         if (readHealth(player) <= 0.0F) {
            zeroHealth(player);
            TAMPER.finishDeath(player);

            try {
               announceDeath(player, state, false);
            } catch (RuntimeException e) {
               MrityuDemo.LOGGER.warn(constant$21(), new Object[]{e});
            }
         } else {
            MrityuDemo.LOGGER.info(constant$22(), new Object[]{player.getName().getString()});
            finishDeath(player, state, true);
         }
      }

      Iterator<DeathState> states = DEATHS.values().iterator();

      while(states.hasNext()) {
         DeathState s = states.next();
         // A state stays only while the pool still marks its player dead, so a revived player
         // leaves no stale retries.
         if (!TAMPER.isDeadInPool(s.player)) {
            states.remove();
         }
      }

      List<ServerPlayer> list = server.getPlayerList().getPlayers();

      // An online player who is dead in the pool but not in game gets a fresh death attempt. A
      // player with their own state whose vanilla health came back above zero is retried without a
      // chat broadcast. The fourth such retry respawns them by force instead.
      for (ServerPlayer player : TAMPER.deadPlayers()) {
         DeathState death = DEATHS.get(player.getUUID());
         if (list.contains(player) && !TAMPER.isDeadInGame(player)) {
            DeathState revived = new DeathState(player);
            revived.source = fallbackDamage(player);
            DEATHS.put(player.getUUID(), revived);
            finishDeath(player, revived, true);
         } else if (death != null && death.player == player && !(readHealth(player) <= 0.0F)) {
            if (++death.retries > 3) {
               forceRespawn(server, player, death);
            } else {
               MrityuDemo.LOGGER.info(constant$23(), new Object[]{player.getName().getString()});
               death.settled = false;
               death.announced = false;
               finishDeath(player, death, false);
            }
         }
      }

   }

   /**
    * Reports the player, resets the retry count, and, if the player is still the online instance,
    * replaces the entity through vanilla's respawn with a killed removal. It then resets the
    * connection's position so the client is resynchronised.
    */
   private static void forceRespawn(MinecraftServer server, ServerPlayer player, DeathState state) {
      MrityuDemo.LOGGER.warn(constant$24(), new Object[]{player.getName().getString()});
      TamperWatch.reportPlayer(constant$25(), player);
      state.retries = 0;
      ServerGamePacketListenerImpl connection = player.connection;
      if (connection != null && server.getPlayerList().getPlayer(player.getUUID()) == player) {
         try {
            connection.player = server.getPlayerList().respawn(player, false, Entity.RemovalReason.KILLED);
            connection.resetPosition();
         } catch (RuntimeException e) {
            MrityuDemo.LOGGER.warn(constant$26(), new Object[]{e});
         }

      }
   }

   /**
    * Only the class is checked. Any ModDamageSource counts, whatever its damage type.
    */
   static boolean isVanillaBypass(DamageSource source) {
      return source instanceof ModDamageSource;
   }

   private static boolean isSelfInflicted(DamageSource source) {
      return source instanceof ModDamageSource bypass && bypass.isSelfInflicted();
   }

   /**
    * Only the scaled boss type changes. Hard multiplies the amount by 1.5 and normal keeps it.
    * Easy and peaceful halve it and add 200, but never go above the original: 1000 becomes 700,
    * while 300 stays 300 because 150 plus 200 is more. A failing difficulty read counts as hard.
    */
   static float scaleDifficulty(ServerLevel level, ResourceKey<DamageType> type, float remaining) {
      if (type != BossDamageTypes.bossScaled) {
         return remaining;
      } else {
         Difficulty difficulty;
         try {
            difficulty = level.getDifficulty();
         } catch (RuntimeException e) {
            difficulty = Difficulty.HARD;
         }

         if (difficulty != Difficulty.PEACEFUL && difficulty != Difficulty.EASY) {
            return difficulty == Difficulty.HARD ? remaining * 1.5F : remaining;
         } else {
            return Math.min(remaining / 2.0F + 200.0F, remaining);
         }
      }
   }

   /**
    * Ends every pool tied to the given boss. Each online, living player gets back the health and
    * absorption held when their pool began, clamped to vanilla limits with health at least 1, and
    * then gets a fresh health packet. Offline players are skipped here.
    */
   static void restoreFromTamper(MinecraftServer server, UUID linked) {
      BossStateCleanup.remove(linked);

      for (PoolManager.HeldHealth held : TAMPER.endPoolsOfBoss(linked)) {
         ServerPlayer player = server.getPlayerList().getPlayer(held.playerId());
         if (player != null) {
            // A player already at zero vanilla health is not revived by the restore, but still
            // gets the packet.
            if (readHealth(player) > 0.0F) {
               setVitals(player, Math.min(player.getMaxHealth(), Math.max(1.0F, held.health())), Math.min(held.absorption(), player.getMaxAbsorption()));
            }

            broadcastHealth(player, 0, false, null);
         }
      }

   }

   /**
    * Called when a new pool takes over. A living player gets vanilla health set to max and
    * absorption cleared, so pool fights start from full vanilla health. The packet refresh and the
    * log line run even for a dead player.
    */
   private static void refillVitals(ServerPlayer player) {
      if (readHealth(player) > 0.0F) {
         setVitals(player, player.getMaxHealth(), 0.0F);
      }

      broadcastHealth(player, 0, false, null);
      MrityuDemo.LOGGER.info(constant$27(), new Object[]{player.getName().getString(), Math.round(TAMPER.points(player.getUUID())), Math.round(4000.0F)});
   }

   /**
    * Ends this player's pool and restores the vanilla health and absorption saved when it began,
    * clamped as in restoreFromTamper. Does nothing when the manager returns no snapshot.
    */
   private static void restoreSnapshot(ServerPlayer player) {
      PoolManager.HeldHealth snapshot = TAMPER.endPool(player);
      if (snapshot != null) {
         if (readHealth(player) > 0.0F) {
            setVitals(player, Math.min(player.getMaxHealth(), Math.max(1.0F, snapshot.health())), Math.min(snapshot.absorption(), player.getMaxAbsorption()));
         }

         broadcastHealth(player, 0, false, null);
         MrityuDemo.LOGGER.info(constant$28(), new Object[]{player.getName().getString(), Math.round(TAMPER.points(player.getUUID()))});
      }
   }

   /**
    * Picks the usable boss in the victim's level that is closest by squared distance; on a tie the
    * first one found wins. Returns null when none qualifies.
    */
   private static UUID nearestSource(ServerLevel level, ServerPlayer victim) {
      MrityuBoss chosen = null;

      for (MrityuBoss candidate : BossRegistry.inLevel(level)) {
         if (!isUsableSource(candidate) || chosen != null && !(candidate.distanceToSqr(victim) < chosen.distanceToSqr(victim))) {
            continue;
         }

         chosen = candidate;
      }

      return chosen == null ? null : chosen.getUUID();
   }

   /**
    * A boss stays usable until it is removed or until its death animation passes 240 ticks.
    */
   private static boolean isUsableSource(MrityuBoss candidate) {
      return !candidate.isRemoved() && candidate.deathTime < 240;
   }

   /**
    * Binds to a new server. It throws if III1.do_() is below 33. It then binds the manager, and if
    * the manager is not ready it returns and retries on the next tick. Once ready it takes the
    * server, clears per-server state, and loads every stored pool image. Images rejected with code
    * 2 are discarded; the versions of the rest are recorded. Finally it restores the spectator
    * queue.
    */
   private static void initialise(MinecraftServer server) {
      Class<?>[] anchors = new Class[]{LivingEntity.class, Entity.class, ServerPlayer.class, Inventory.class, ServerGamePacketListenerImpl.class, ServerLevel.class, PlayerList.class, MinecraftServer.class};
      if (cyou.rimuru.mrityu.mc1211.tamper.III1.do_() < 33) {
         throw new IllegalStateException(constant$32() + cyou.rimuru.mrityu.mc1211.tamper.III1.do_() + constant$31() + 33 + constant$30() + anchors.length + constant$29());
      }

      TAMPER.bind(server);
      // Each failed readiness check counts towards the 600-tick limit, and a success resets the
      // count.
      if (!TAMPER.isReady(server)) {
         if (++initFailures > 600) {
            throw new IllegalStateException(constant$33());
         }

         return;
      }

      initFailures = 0;
      activeServer = server;
      ENTRIES.clear();
      DEATHS.clear();
      PENDING.clear();
      SAVED_TICKS.clear();
      GRACE_UNTIL.clear();
      TELEPORTS.clear();
      synchronized(RESPAWN_QUEUE) {
         RESPAWN_QUEUE.clear();
      }

      List<UUID> discarded = new ArrayList<>();

      // Rejected ids are gathered first and removed after the loop, so the storage is not changed
      // while its snapshot is being walked.
      for (Map.Entry<UUID, byte[]> entry : BossData.get(server).snapshot().entrySet()) {
         if (TAMPER.loadImage(entry.getKey(), entry.getValue()) == 2) {
            MrityuDemo.LOGGER.warn(constant$34(), new Object[]{entry.getKey()});
            discarded.add(entry.getKey());
         } else {
            // Recording the loaded version means persistState will not rewrite an image that has
            // not changed.
            SAVED_TICKS.put(entry.getKey(), TAMPER.version(entry.getKey()));
         }
      }

      for (UUID id : discarded) {
         BossData.get(server).remove(id);
      }

      try {
         SpectatorQueueData.restore(server);
      } catch (RuntimeException e) {
         MrityuDemo.LOGGER.error(constant$35(), new Object[]{e});
      }
   }

   /**
    * Returns the cached session entry, refreshing it when the entity instance or level changed. A
    * level change alone only resets joinTick. A new entity instance also reloads the pool image
    * from the attachment (removing it if rejected with code 2) and cancels fall damage for a
    * linked player in the air. It also resets lastShown, so the next health packet is sent. The
    * manager hears of the join in either case.
    */
   private static PlayerEntry entryFor(ServerPlayer player, ServerLevel level) {
      PlayerEntry entry = ENTRIES.computeIfAbsent(player.getUUID(), (id) -> {
         return new PlayerEntry();
      });
      if (entry.player == player && entry.level == level) {
         return entry;
      } else {
         boolean freshSession = entry.player != player;
         entry.player = player;
         entry.level = level;
         entry.joinTick = level.getServer().getTickCount();
         if (freshSession) {
            StoredData stored = EntityAttachments.get(player, DATA_KEY);
            if (stored != null && stored.bytes.length > 0 && TAMPER.loadImage(player.getUUID(), stored.bytes) == 2) {
               MrityuDemo.LOGGER.warn(constant$36(), new Object[]{player.getName().getString()});
               EntityAttachments.remove(player, DATA_KEY);
            }

            if (TAMPER.isLinked(player.getUUID()) && !player.onGround()) {
               BossRange.cancelFall(player);
            }

            entry.lastShown = -1;
            broadcastHealth(player, 0, false, null);
         }

         TAMPER.playerJoined(player);
         return entry;
      }
   }

   /**
    * Writes a player's sealed pool image to world storage and to the entity attachment, only when
    * the manager reports a version of zero or more that differs from the one last saved. When
    * there is no image nothing is recorded, so the next call tries again. For an offline player
    * only world storage is written.
    */
   private static void persistState(MinecraftServer server, UUID id) {
      long ticked = TAMPER.version(id);
      Long seen = SAVED_TICKS.get(id);
      if (ticked >= 0L && (seen == null || seen.longValue() != ticked)) {
         byte[] image = TAMPER.sealedImage(id);
         if (image == null) {
            return;
         }

         BossData.get(server).put(id, image);
         ServerPlayer player = server.getPlayerList().getPlayer(id);
         if (player != null) {
            EntityAttachments.set(player, DATA_KEY, new StoredData(image));
         }

         SAVED_TICKS.put(id, ticked);
      }
   }

   /**
    * Lighter per-tick entry. It binds if needed and then lets the manager pick up new instances,
    * going on even when binding failed.
    */
   public static void tick(MinecraftServer server) {
      if (activeServer != server) {
         initialise(server);
      }

      TAMPER.trackNewInstances(server);
   }

   /**
    * Boss events run only on ticks where tickServer actually did its work.
    */
   public static void tickGuarded(MinecraftServer server) {
      if (tickServer(server)) {
         try {
            BossEventRunner.tick(server);
         } catch (RuntimeException e) {
            MrityuDemo.LOGGER.error(constant$37(), new Object[]{e});
         }

      }
   }

   /**
    * Returns false while the server is not yet bound or when the manager hands back no batch.
    * Otherwise it runs tickLevels with the batch, which may be empty, and returns true even if
    * that step threw.
    */
   public static boolean tickServer(MinecraftServer server) {
      if (activeServer != server) {
         initialise(server);
         if (activeServer != server) {
            return false;
         }
      }

      ServerPlayer[] batch = TAMPER.pendingDeaths(server);
      if (batch == null) {
         return false;
      } else {
         try {
            tickLevels(server, batch);
         } catch (RuntimeException e) {
            MrityuDemo.LOGGER.error(constant$38(), new Object[]{e});
         }

         return true;
      }
   }

   /**
    * Each stage has its own try, so one failure does not stop the rest. Deaths come first. Then,
    * for each level, the usable boss list is built and every player gets linking, owed damage and
    * boosts. World-wide saving and reports come last.
    */
   private static void tickLevels(MinecraftServer server, ServerPlayer[] batch) {
      try {
         tickPlayers(server, batch);
      } catch (RuntimeException e) {
         MrityuDemo.LOGGER.error(constant$39(), new Object[]{e});
      }

      // tickCounter advances only here, so everySecond is true on every 20th call.
      boolean everySecond = ++tickCounter % 20 == 0;

      // Levels and players are copied, because the work below can teleport or respawn players and
      // so change these collections.
      for (ServerLevel level : new ArrayList<>(server.levels.values())) {
         List sources;
         try {
            sources = BossRegistry.inLevel(level);
            // Unusable bosses are removed before any player scans the list, so tickPlayer sees
            // only living bosses.
            sources.removeIf((Predicate<MrityuBoss>) (candidate) -> {
               return !isUsableSource(candidate);
            });
         } catch (RuntimeException e) {
            MrityuDemo.LOGGER.error(constant$40(), new Object[]{e});
            sources = new ArrayList<>();
         }

         for (ServerPlayer player : new ArrayList<>(level.players())) {
            try {
               tickPlayer(server, level, sources, player, everySecond);
            } catch (RuntimeException e) {
               MrityuDemo.LOGGER.error(constant$41(), new Object[]{e});
            }

            try {
               if (!TAMPER.isDeadInPool(player)) {
                  restoreOnLevel(level, player);
               }
            } catch (RuntimeException e) {
               MrityuDemo.LOGGER.error(constant$42(), new Object[]{e});
            }

            try {
               PlayerBoosts.tick(player);
            } catch (RuntimeException e) {
               MrityuDemo.LOGGER.error(constant$43(), new Object[]{e});
            }
         }
      }

      try {
         tickWorld(server, everySecond);
      } catch (RuntimeException e) {
         MrityuDemo.LOGGER.error(constant$44(), new Object[]{e});
      }
   }

   /**
    * Links a living player to the nearest eligible boss within 400 blocks (160000 squared), or
    * returns their vanilla health when no boss is near. An idle or defeated boss does not count. A
    * player dead in the pool is left alone.
    */
   private static void tickPlayer(MinecraftServer server, ServerLevel level, List<MrityuBoss> all, ServerPlayer player, boolean everySecond) {
      UUID id = player.getUUID();
      PlayerEntry entry = entryFor(player, level);
      if (!TAMPER.isDeadInPool(player)) {
         UUID linked = TAMPER.linkedBoss(id);
         // Once a second, a link to a boss the registry no longer knows is dissolved, unless the
         // player still owes damage to it. The link is then read again.
         if (everySecond && linked != null && !BossRegistry.isKnown(server, linked) && !TAMPER.owesDamage(id)) {
            restoreFromTamper(server, linked);
            linked = TAMPER.linkedBoss(id);
         }

         boolean physical = TAMPER.isLinked(id);
         UUID nearest = null;
         double nearestDistance = Double.MAX_VALUE;

         for (MrityuBoss candidate : all) {
            if (!DefeatedBossRule.linksNoPlayer(candidate) && !candidate.isBusy()) {
               double d = BossRange.distanceSqr(candidate, player);
               if (d <= 160000.0D && d < nearestDistance) {
                  nearestDistance = d;
                  nearest = candidate.getUUID();
               }
            }
         }

         // While a player is in grace nothing is linked or sent. Outside grace, a player linked to
         // this same boss has vanilla health held at max with no absorption.
         if (nearest != null && !TAMPER.inGrace(player)) {
            if (physical && nearest.equals(linked)) {
               if (readHealth(player) != player.getMaxHealth() || player.getAbsorptionAmount() != 0.0F) {
                  setVitals(player, player.getMaxHealth(), 0.0F);
               }
            } else {
               // A player at zero vanilla health is marked dead instead of linked, and the rest of
               // the tick is skipped.
               if (readHealth(player) <= 0.0F) {
                  TAMPER.markDead(player);
                  return;
               }

               // Result 1 means a new link. Vitals are refilled, and within 60 ticks of joining
               // the manager hears of the join again.
               if (TAMPER.linkToBoss(player, nearest) == 1) {
                  refillVitals(player);
                  if (server.getTickCount() - entry.joinTick <= 60) {
                     TAMPER.playerJoined(player);
                  }
               }
            }

            int flags = TAMPER.hudFlags(player);
            PlayerBoosts.onFightFlags(player, flags);
            // The health packet is refreshed once a second, or at once when HUD flag 4 is set.
            if (everySecond || (flags & 4) != 0) {
               broadcastHealth(player, 0, false, null);
            }
         } else if (physical && !hasGrace(player)) {
            restoreSnapshot(player);
         }
      }
   }

   /**
    * Tidies forced state, saves the spectator queue, and turns each manager report into a log line
    * plus a player report, or a trespass report when the player is unknown. Once a second it
    * persists pool images. When damage is dirty it also flushes the saved data, at most once every
    * 100 ticks.
    */
   private static void tickWorld(MinecraftServer server, boolean everySecond) {
      try {
         BossForce.tidy(server);
      } catch (RuntimeException e) {
         MrityuDemo.LOGGER.error(constant$45(), new Object[]{e});
      }

      try {
         SpectatorQueueData.save(server);
         ll11.tickPending(server);
      } catch (RuntimeException e) {
         MrityuDemo.LOGGER.error(constant$46(), new Object[]{e});
      }

      // Operators are notified only for reports that ask for it, with the player if one was found.
      for (PoolManager.PoolReport report : TAMPER.drainReports()) {
         ServerPlayer player = null;

         try {
            player = report.playerId() != null && server.getPlayerList() != null ? server.getPlayerList().getPlayer(report.playerId()) : null;
         } catch (RuntimeException e) {
            MrityuDemo.LOGGER.warn(constant$47(), new Object[]{e});
         }

         MrityuDemo.LOGGER.warn(constant$48(), new Object[]{report.playerId(), report.reason()});
         if (player != null) {
            TamperWatch.reportPlayer(constant$49() + report.reason(), player);
         } else {
            TamperWatch.trespass(constant$50() + report.reason());
         }

         if (report.notifyOperators()) {
            TamperWatch.notifyAboutPlayer(server, null, constant$51(), report.detail(), player);
         }
      }

      if (everySecond) {
         for (UUID id : TAMPER.playerIds()) {
            persistSafely(server, id);
         }

         for (UUID id : new ArrayList<>(SAVED_TICKS.keySet())) {
            persistSafely(server, id);
         }

         // pendingDamage is cleared too, because this flush also stores those losses.
         if (dirtyDamage && tickCounter - lastSaveTick >= 100) {
            dirtyDamage = false;
            pendingDamage = 0.0F;
            lastSaveTick = tickCounter;

            try {
               SavedDataType.saveDirty(BossData.storage(server));
            } catch (RuntimeException e) {
               MrityuDemo.LOGGER.error(constant$52(), new Object[]{e});
            }
         }
      }

   }

   /**
    * Logs a failure for one player, so a single failing write does not stop the loops that call
    * this.
    */
   private static void persistSafely(MinecraftServer server, UUID id) {
      try {
         persistState(server, id);
      } catch (RuntimeException e) {
         MrityuDemo.LOGGER.error(constant$53(), new Object[]{e});
      }

   }

   /**
    * Immediate save used after lethal or heavy damage. It runs only on the bound server's own
    * thread, persists every player the manager knows and saves the whole storage.
    */
   private static void saveIfDue(MinecraftServer server) {
      if (server != null && server == activeServer && server.isSameThread()) {
         pendingDamage = 0.0F;

         for (UUID id : TAMPER.playerIds()) {
            persistSafely(server, id);
         }

         try {
            BossData.storage(server).save();
         } catch (RuntimeException e) {
            MrityuDemo.LOGGER.error(constant$54(), new Object[]{e});
         }

      }
   }

   // True while the boss has been visible for less than 300 ticks.
   private static boolean recentlySeen(UUID sourceId) {
      MinecraftServer server = activeServer;
      MrityuBoss source = sourceId != null && server != null ? BossRegistry.get(sourceId) : null;

      boolean visible;
      try {
         // Only a boss whose brain reports fighting counts as visible. A missing boss, a null id
         // or a throwing check counts as not visible.
         visible = source != null && source.getBrain().isFighting();
      } catch (RuntimeException e) {
         visible = false;
      }

      if (!visible) {
         FIRST_VISIBLE_TICKS.remove(sourceId);
         return false;
      } else {
         // The first fighting check stores the tick, and owed damage is held back until 300 server
         // ticks have passed, about 15 seconds. For example, a boss first seen at 5000 releases
         // owed damage from tick 5300.
         int now = server.tickCount;
         int first = FIRST_VISIBLE_TICKS.computeIfAbsent(sourceId, (k) -> {
            return now;
         });
         return now - first < 300;
      }
   }

   /**
    * Applies damage the manager says the player still owes, once the player is out of grace and
    * their boss has fought for 300 ticks or is not fighting. Flags 15 set all four bits. The hit
    * is credited to the linked boss, and its damage source is built with that boss when it is
    * still registered.
    */
   private static void restoreOnLevel(ServerLevel level, ServerPlayer player) {
      float owed = TAMPER.owedDamage(player.getUUID());
      if (!(owed <= 0.0F) && !TAMPER.inGrace(player)) {
         UUID linked = TAMPER.linkedBoss(player.getUUID());
         if (!recentlySeen(linked)) {
            PoolManager.PoolHit result = TAMPER.hit(player, linked, owed, 15);
            if (result != null) {
               DamageSource source = null;

               try {
                  source = BossDamageTypes.source(level, BossDamageTypes.boss, linked == null ? null : BossRegistry.get(linked));
               } catch (RuntimeException e) {
                  MrityuDemo.LOGGER.warn(constant$55(), new Object[]{e});
               }

               MrityuDemo.LOGGER.info(constant$56(), new Object[]{player.getName().getString()});
               applyDamageResult(level, player, source, owed, result);
            }

         }
      }
   }

   static boolean isSourceTracked(ServerPlayer player, MrityuBoss source) {
      return source != null && TAMPER.isLinkedTo(player, source.getUUID());
   }

   /**
    * Marks the saved data dirty before asking the manager to record the attack, so even a refused
    * attempt triggers the next flush.
    */
   static boolean markDirtyAndFlag(Object log, UUID player, UUID attacker, float damage, int targetHealth, boolean phase, boolean fall) {
      dirtyDamage = true;
      return TAMPER.tryOweAttack(log, player, attacker, damage, targetHealth, phase, fall);
   }

   static void forwardAttack(UUID player, UUID attacker, float damage, boolean phase) {
      TAMPER.oweAttack(player, attacker, damage, phase);
   }

   static void forwardDeath(Object log, UUID player, UUID attacker, boolean phase) {
      TAMPER.attackKilled(log, player, attacker, phase);
   }

   static boolean forwardCheck(UUID player, UUID attacker) {
      return TAMPER.attackerReaches(player, attacker);
   }

   static void setMarkDefaultTypeHits(boolean enabled) {
      markDefaultTypeHits = enabled;
   }

   static int forwardCount(UUID player) {
      return TAMPER.markedHits(player);
   }

   public static void forceGrace(ServerPlayer player) {
      TAMPER.inGrace(player);
   }

   /**
    * Sends the pool state to the viewer when the connection can receive the packet. Flag 1 means
    * linked, 2 a popup, and 4 that a source position is present. A packet goes out when there is a
    * damage number or the shown value or link state changed; unchanged values wait for the resend
    * interval. The entry is created if missing, so this works before entryFor has run.
    */
   private static void broadcastHealth(ServerPlayer viewer, int sent, boolean popup, Vec3 source) {
      if (RimuNet.canSend(viewer, I1lI1.PACKET)) {
         UUID id = viewer.getUUID();
         boolean dying = TAMPER.isLinked(id);
         // Rounded up and floored at zero, so 0.2 points shows as 1 and a missing (negative) pool
         // as 0.
         int current = Mth.ceil(Math.max(0.0F, TAMPER.points(id)));
         int flags = (dying ? 1 : 0) | (popup ? 2 : 0) | (source != null ? 4 : 0);
         PlayerEntry entry = ENTRIES.computeIfAbsent(id, (k) -> {
            return new PlayerEntry();
         });
         long tick = viewer.level().getServer().getTickCount();
         // Unchanged values are only resent once the resend interval has passed.
         if (sent > 0 || entry.lastShown != current || entry.lastDying != dying || tick - entry.lastSentTick >= constant$57()) {
            entry.lastShown = current;
            entry.lastDying = dying;
            entry.lastSentTick = tick;
            RimuNet.send(viewer, new I1lI1(current, Math.round(MAX_POOL), Math.max(0, sent), flags, source == null ? 0.0F : (float)source.x, source == null ? 0.0F : (float)source.y, source == null ? 0.0F : (float)source.z));
         }
      }
   }

   /**
    * Turns a coded string into a constant. A linear congruential state is seeded from the calling
    * class name and the requested name, and each char is XORed with the high 16 bits of the next
    * state. A long result joins the first four chars as 16-bit pieces and an int result the first
    * two. Any other type becomes an interned string.
    */
   private static Object q(MethodHandles.Lookup caller, String name, Class type, String data) {
      int mask = caller.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x32b7154;
      char[] chars = data.toCharArray();

      for(int i = 0; i < chars.length; ++i) {
         mask = mask * 1103515245 + 12345;
         chars[i] = (char)(chars[i] ^ mask >>> 16);
      }

      if (type == Long.TYPE) {
         return (long)chars[0] << 48 | (long)chars[1] << 32 | (long)chars[2] << 16 | (long)chars[3];
      } else {
         return type == Integer.TYPE ? chars[0] << 16 | chars[1] : (new String(chars)).intern();
      }
   }

   static {
      // All maps are plain HashMaps used from the server thread, except RESPAWN_QUEUE, which is
      // always locked.
      TAMPER = cyou.rimuru.mrityu.mc1211.tamper.PoolManagerHolder.INSTANCE;
      DATA_KEY = EntityAttachmentTypes.register(ResourceLocation.fromNamespaceAndPath(constant$2(), constant$3()), StoredData.CODEC);
      ENTRIES = new HashMap<>();
      DEATHS = new HashMap<>();
      RESPAWN_QUEUE = new HashSet<>();
      TELEPORTS = new HashMap<>();
      PENDING = new ArrayList<>();
      SAVED_TICKS = new HashMap<>();
      FIRST_VISIBLE_TICKS = new HashMap<>();
      GRACE_UNTIL = new HashMap<>();
   }

   /**
    * Resolves the constant through bootstrap handle$0 and caches either the value or the
    * LinkageError in cell 0. Later calls return the cached value or rethrow the stored error,
    * without retrying.
    */
   private static int constant$0() {
      Object result = Linkage$.cells.get(0);
      if (result == null) {
         try {
            result = Linkage$.keep(0, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", Integer.TYPE, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(0, (Object)null, var2);
         }
      }

      return ((Integer)((Linkage$)result).get()).intValue();
   }

   /**
    * Looks up the static bootstrap once and caches it in cell 1. Reflective failures become
    * matching LinkageErrors through failure.
    */
   private static MethodHandle handle$0() {
      Object result = Linkage$.cells.get(1);
      if (result == null) {
         try {
            result = Linkage$.keep(1, MethodHandles.lookup().findStatic(DeathGuard.class, "", type$0()), (LinkageError)null);
         } catch (ReflectiveOperationException var2) {
            result = Linkage$.keep(1, (Object)null, Linkage$.failure(var2));
         } catch (LinkageError var3) {
            result = Linkage$.keep(1, (Object)null, var3);
         }
      }

      return (MethodHandle)((Linkage$)result).get();
   }

   /**
    * Signature (Lookup, String, Class, String) returning Object, which matches q.
    */
   private static MethodType type$0() {
      Class<?>[] parameters = new Class[]{MethodHandles.Lookup.class, String.class, Class.class, String.class};
      return MethodType.methodType(Object.class, parameters);
   }

   /**
    * Int constant with the same caching as constant$0, in cell 2.
    */
   private static int constant$1() {
      Object result = Linkage$.cells.get(2);
      if (result == null) {
         try {
            result = Linkage$.keep(2, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", Integer.TYPE, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(2, (Object)null, var2);
         }
      }

      return ((Integer)((Linkage$)result).get()).intValue();
   }

   /**
    * String constants from here on follow the same pattern, each in its own cell one above its
    * number.
    */
   private static String constant$2() {
      Object result = Linkage$.cells.get(3);
      if (result == null) {
         try {
            result = Linkage$.keep(3, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(3, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$3() {
      Object result = Linkage$.cells.get(4);
      if (result == null) {
         try {
            result = Linkage$.keep(4, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(4, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$4() {
      Object result = Linkage$.cells.get(5);
      if (result == null) {
         try {
            result = Linkage$.keep(5, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(5, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$5() {
      Object result = Linkage$.cells.get(6);
      if (result == null) {
         try {
            result = Linkage$.keep(6, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(6, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$6() {
      Object result = Linkage$.cells.get(7);
      if (result == null) {
         try {
            result = Linkage$.keep(7, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(7, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$7() {
      Object result = Linkage$.cells.get(8);
      if (result == null) {
         try {
            result = Linkage$.keep(8, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(8, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$8() {
      Object result = Linkage$.cells.get(9);
      if (result == null) {
         try {
            result = Linkage$.keep(9, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(9, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$9() {
      Object result = Linkage$.cells.get(10);
      if (result == null) {
         try {
            result = Linkage$.keep(10, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(10, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$10() {
      Object result = Linkage$.cells.get(11);
      if (result == null) {
         try {
            result = Linkage$.keep(11, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(11, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$11() {
      Object result = Linkage$.cells.get(12);
      if (result == null) {
         try {
            result = Linkage$.keep(12, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(12, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$12() {
      Object result = Linkage$.cells.get(13);
      if (result == null) {
         try {
            result = Linkage$.keep(13, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(13, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$13() {
      Object result = Linkage$.cells.get(14);
      if (result == null) {
         try {
            result = Linkage$.keep(14, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(14, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$14() {
      Object result = Linkage$.cells.get(15);
      if (result == null) {
         try {
            result = Linkage$.keep(15, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(15, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$15() {
      Object result = Linkage$.cells.get(16);
      if (result == null) {
         try {
            result = Linkage$.keep(16, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(16, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$16() {
      Object result = Linkage$.cells.get(17);
      if (result == null) {
         try {
            result = Linkage$.keep(17, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(17, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$17() {
      Object result = Linkage$.cells.get(18);
      if (result == null) {
         try {
            result = Linkage$.keep(18, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(18, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$18() {
      Object result = Linkage$.cells.get(19);
      if (result == null) {
         try {
            result = Linkage$.keep(19, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(19, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$19() {
      Object result = Linkage$.cells.get(20);
      if (result == null) {
         try {
            result = Linkage$.keep(20, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(20, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$20() {
      Object result = Linkage$.cells.get(21);
      if (result == null) {
         try {
            result = Linkage$.keep(21, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(21, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$21() {
      Object result = Linkage$.cells.get(22);
      if (result == null) {
         try {
            result = Linkage$.keep(22, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(22, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$22() {
      Object result = Linkage$.cells.get(23);
      if (result == null) {
         try {
            result = Linkage$.keep(23, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(23, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$23() {
      Object result = Linkage$.cells.get(24);
      if (result == null) {
         try {
            result = Linkage$.keep(24, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(24, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$24() {
      Object result = Linkage$.cells.get(25);
      if (result == null) {
         try {
            result = Linkage$.keep(25, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(25, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$25() {
      Object result = Linkage$.cells.get(26);
      if (result == null) {
         try {
            result = Linkage$.keep(26, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(26, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$26() {
      Object result = Linkage$.cells.get(27);
      if (result == null) {
         try {
            result = Linkage$.keep(27, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(27, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$27() {
      Object result = Linkage$.cells.get(28);
      if (result == null) {
         try {
            result = Linkage$.keep(28, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(28, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$28() {
      Object result = Linkage$.cells.get(29);
      if (result == null) {
         try {
            result = Linkage$.keep(29, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(29, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$29() {
      Object result = Linkage$.cells.get(30);
      if (result == null) {
         try {
            result = Linkage$.keep(30, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(30, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$30() {
      Object result = Linkage$.cells.get(31);
      if (result == null) {
         try {
            result = Linkage$.keep(31, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(31, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$31() {
      Object result = Linkage$.cells.get(32);
      if (result == null) {
         try {
            result = Linkage$.keep(32, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(32, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$32() {
      Object result = Linkage$.cells.get(33);
      if (result == null) {
         try {
            result = Linkage$.keep(33, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(33, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   /**
    * Message used when initialise gives up after 600 failed readiness checks.
    */
   private static String constant$33() {
      Object result = Linkage$.cells.get(34);
      if (result == null) {
         try {
            result = Linkage$.keep(34, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(34, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$34() {
      Object result = Linkage$.cells.get(35);
      if (result == null) {
         try {
            result = Linkage$.keep(35, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(35, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$35() {
      Object result = Linkage$.cells.get(36);
      if (result == null) {
         try {
            result = Linkage$.keep(36, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(36, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$36() {
      Object result = Linkage$.cells.get(37);
      if (result == null) {
         try {
            result = Linkage$.keep(37, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(37, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$37() {
      Object result = Linkage$.cells.get(38);
      if (result == null) {
         try {
            result = Linkage$.keep(38, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(38, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$38() {
      Object result = Linkage$.cells.get(39);
      if (result == null) {
         try {
            result = Linkage$.keep(39, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(39, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$39() {
      Object result = Linkage$.cells.get(40);
      if (result == null) {
         try {
            result = Linkage$.keep(40, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(40, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$40() {
      Object result = Linkage$.cells.get(41);
      if (result == null) {
         try {
            result = Linkage$.keep(41, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(41, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$41() {
      Object result = Linkage$.cells.get(42);
      if (result == null) {
         try {
            result = Linkage$.keep(42, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(42, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$42() {
      Object result = Linkage$.cells.get(43);
      if (result == null) {
         try {
            result = Linkage$.keep(43, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(43, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$43() {
      Object result = Linkage$.cells.get(44);
      if (result == null) {
         try {
            result = Linkage$.keep(44, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(44, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$44() {
      Object result = Linkage$.cells.get(45);
      if (result == null) {
         try {
            result = Linkage$.keep(45, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(45, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$45() {
      Object result = Linkage$.cells.get(46);
      if (result == null) {
         try {
            result = Linkage$.keep(46, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(46, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$46() {
      Object result = Linkage$.cells.get(47);
      if (result == null) {
         try {
            result = Linkage$.keep(47, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(47, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$47() {
      Object result = Linkage$.cells.get(48);
      if (result == null) {
         try {
            result = Linkage$.keep(48, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(48, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$48() {
      Object result = Linkage$.cells.get(49);
      if (result == null) {
         try {
            result = Linkage$.keep(49, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(49, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$49() {
      Object result = Linkage$.cells.get(50);
      if (result == null) {
         try {
            result = Linkage$.keep(50, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(50, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$50() {
      Object result = Linkage$.cells.get(51);
      if (result == null) {
         try {
            result = Linkage$.keep(51, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(51, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$51() {
      Object result = Linkage$.cells.get(52);
      if (result == null) {
         try {
            result = Linkage$.keep(52, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(52, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$52() {
      Object result = Linkage$.cells.get(53);
      if (result == null) {
         try {
            result = Linkage$.keep(53, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(53, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$53() {
      Object result = Linkage$.cells.get(54);
      if (result == null) {
         try {
            result = Linkage$.keep(54, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(54, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$54() {
      Object result = Linkage$.cells.get(55);
      if (result == null) {
         try {
            result = Linkage$.keep(55, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(55, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$55() {
      Object result = Linkage$.cells.get(56);
      if (result == null) {
         try {
            result = Linkage$.keep(56, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(56, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   private static String constant$56() {
      Object result = Linkage$.cells.get(57);
      if (result == null) {
         try {
            result = Linkage$.keep(57, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(57, (Object)null, var2);
         }
      }

      return (String)((Linkage$)result).get();
   }

   /**
    * Long-typed constant in cell 58; broadcastHealth compares the ticks since the last send
    * against it.
    */
   private static long constant$57() {
      Object result = Linkage$.cells.get(58);
      if (result == null) {
         try {
            result = Linkage$.keep(58, Linkage$.constant(handle$0(), MethodHandles.lookup(), "", Long.TYPE, ""), (LinkageError)null);
         } catch (LinkageError var2) {
            result = Linkage$.keep(58, (Object)null, var2);
         }
      }

      return ((Long)((Linkage$)result).get()).longValue();
   }

   /**
    * Mutable session record. lastShown starts at -1, so the first health packet always differs
    * from it and is sent.
    */
   private static final class PlayerEntry {
      ServerPlayer player;
      Level level;
      int joinTick;
      int lastShown = -1;
      boolean lastDying;
      long lastSentTick;

      PlayerEntry() {
         super();
      }
   }

   /**
    * Tied to one entity instance by its final player field, so a new instance after respawn always
    * gets a new state.
    */
   private static final class DeathState {
      final ServerPlayer player;
      DamageSource source;
      /**
       * True once vanilla registered the death or the player respawned. finishDeath's loop stops
       * as soon as it is set.
       */
      boolean settled;
      boolean announced;
      /**
       * Retries counted by tickPlayers. forceRespawn resets the count.
       */
      int retries;

      DeathState(ServerPlayer player) {
         super();
         this.player = player;
      }
   }

   /**
    * Attachment payload wrapping a sealed pool image, stored through CODEC.
    */
   private static record StoredData(byte[] bytes) {
      static final Codec<StoredData> CODEC;

      /**
       * Copies the remaining bytes through a duplicate, so the source buffer's position is left
       * unchanged.
       */
      static StoredData fromBuffer(ByteBuffer buffer) {
         byte[] copy = new byte[buffer.remaining()];
         buffer.duplicate().get(copy);
         return new StoredData(copy);
      }

      static {
         // A missing field decodes to an empty buffer, which entryFor treats as having no image.
         CODEC = Codec.BYTE_BUFFER.optionalFieldOf(constant$58(), ByteBuffer.allocate(0)).xmap(StoredData::fromBuffer, (d) -> {
            return ByteBuffer.wrap(d.bytes);
         }).codec();
      }

      public byte[] data() {
         return this.bytes;
      }

      /**
       * Same algorithm as q with a different seed constant, used for this record's constant.
       */
      private static Object RD(MethodHandles.Lookup caller, String name, Class type, String data) {
         int mask = caller.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x38083793;
         char[] chars = data.toCharArray();

         for(int i = 0; i < chars.length; ++i) {
            mask = mask * 1103515245 + 12345;
            chars[i] = (char)(chars[i] ^ mask >>> 16);
         }

         if (type == Long.TYPE) {
            return (long)chars[0] << 48 | (long)chars[1] << 32 | (long)chars[2] << 16 | (long)chars[3];
         } else {
            return type == Integer.TYPE ? chars[0] << 16 | chars[1] : (new String(chars)).intern();
         }
      }

      /**
       * Resolved through this record's own bootstrap handle$1, cached in cell 59.
       */
      private static String constant$58() {
         Object result = Linkage$.cells.get(59);
         if (result == null) {
            try {
               result = Linkage$.keep(59, Linkage$.constant(handle$1(), MethodHandles.lookup(), "", String.class, ""), (LinkageError)null);
            } catch (LinkageError var2) {
               result = Linkage$.keep(59, (Object)null, var2);
            }
         }

         return (String)((Linkage$)result).get();
      }

      /**
       * Looks up the record's static bootstrap once and caches it in cell 60, with failures
       * converted as in handle$0.
       */
      private static MethodHandle handle$1() {
         Object result = Linkage$.cells.get(60);
         if (result == null) {
            try {
               result = Linkage$.keep(60, MethodHandles.lookup().findStatic(DeathGuard.StoredData.class, "", type$1()), (LinkageError)null);
            } catch (ReflectiveOperationException var2) {
               result = Linkage$.keep(60, (Object)null, Linkage$.failure(var2));
            } catch (LinkageError var3) {
               result = Linkage$.keep(60, (Object)null, var3);
            }
         }

         return (MethodHandle)((Linkage$)result).get();
      }

      private static MethodType type$1() {
         Class<?>[] parameters = new Class[]{MethodHandles.Lookup.class, String.class, Class.class, String.class};
         return MethodType.methodType(Object.class, parameters);
      }
   }

   /**
    * Only the dimension key is stored, so processTeleports looks the level up again and drops the
    * entry if it no longer exists.
    */
   private static final class RespawnTarget {
      final ServerPlayer player;
      final ResourceKey<Level> dimension;
      final Vec3 pos;
      final float yRot;
      final float xRot;
      final double radius;
      final int expireTick;

      RespawnTarget(ServerPlayer player, ServerLevel level, Vec3 pos, float yRot, float xRot, double radius, int expireTick) {
         super();
         this.player = player;
         this.dimension = level.dimension();
         this.pos = pos;
         this.yRot = yRot;
         this.xRot = xRot;
         this.radius = radius;
         this.expireTick = expireTick;
      }
   }

   /**
    * Shared cache of lazily resolved constants and handles, with 61 cells addressed by fixed
    * indices from the constant$ and handle$ methods. A cell holds either a value or the
    * LinkageError raised while resolving it.
    */
   private static final class Linkage$ {
      static final AtomicReferenceArray<Linkage$> cells = new AtomicReferenceArray<>(61);
      final Object value;
      final LinkageError error;

      Linkage$(Object value, LinkageError error) {
         this.value = value;
         this.error = error;
      }

      static Linkage$ keep(int index, Object value, LinkageError error) {
         // compareAndSet keeps the first result when two threads resolve the same cell, and both
         // callers then return that one.
         cells.compareAndSet(index, null, new Linkage$(value, error));
         return cells.get(index);
      }

      Object get() {
         // A stored error is rethrown on every access, so a failed constant keeps failing the same
         // way.
         if (this.error != null) {
            throw this.error;
         } else {
            return this.value;
         }
      }

      /**
       * Invokes a bootstrap and checks that it returned a CallSite whose target type equals the
       * type in arguments[2]. Errors pass through unchanged, and any other throwable is wrapped in
       * BootstrapMethodError.
       */
      static Object site(MethodHandle bootstrap, Object... arguments) {
         try {
            Object result = bootstrap.invokeWithArguments(arguments);
            if (!(result instanceof CallSite)) {
               throw new ClassCastException();
            } else if (!((CallSite)result).getTarget().type().equals(arguments[2])) {
               throw new WrongMethodTypeException();
            } else {
               return result;
            }
         } catch (Error var3) {
            throw var3;
         } catch (Throwable var4) {
            throw new BootstrapMethodError(var4);
         }
      }

      /**
       * The bootstrap must take a Lookup first. Its result goes through an identity handle of the
       * requested type, which converts it to that type, so an int constant comes back as a boxed
       * Integer.
       */
      static Object constant(MethodHandle bootstrap, Object... arguments) {
         try {
            if (bootstrap.type().parameterCount() >= 2 && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
               return MethodHandles.identity((Class)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } else {
               throw new BootstrapMethodError();
            }
         } catch (Error var3) {
            throw var3;
         } catch (Throwable var4) {
            throw new BootstrapMethodError(var4);
         }
      }

      /**
       * Maps a reflective exception to the LinkageError a linked call would raise. A LinkageError
       * cause is returned as it is. Otherwise illegal access, missing method and missing field get
       * their Error counterparts, anything else becomes IncompatibleClassChangeError, and the
       * original cause is kept.
       */
      static LinkageError failure(ReflectiveOperationException error) {
         if (error.getCause() instanceof LinkageError) {
            return (LinkageError)error.getCause();
         } else {
            LinkageError result = new IncompatibleClassChangeError(error.getMessage());
            if (error instanceof IllegalAccessException) {
               result = new IllegalAccessError(error.getMessage());
            }

            if (error instanceof NoSuchMethodException) {
               result = new NoSuchMethodError(error.getMessage());
            }

            if (error instanceof NoSuchFieldException) {
               result = new NoSuchFieldError(error.getMessage());
            }

            result.initCause(error.getCause() == null ? error : error.getCause());
            return result;
         }
      }

      /**
       * Rethrows any throwable without declaring it, through an unchecked generic cast; the return
       * type exists only so callers can write throw.
       */
      static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
         throw (T) error;
      }
   }
}
