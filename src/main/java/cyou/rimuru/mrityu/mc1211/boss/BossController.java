/*
 * Decides when a boss should reappear in front of one of the players who saw it, and starts the
 * event that shows it. Clients send a dimension string and a ready flag over the network.
 * register() stores these per player UUID in one static map and removes them on disconnect.
 * start() arms a controller with candidate players. tick(), driven with the current game time,
 * picks a target through findTarget and calls spawnFor once that player is ready or a wait has
 * passed; spawnFor hands a BossAppearanceEvent to BossEventRunner. Timing thresholds are long
 * values resolved once through the Linkage cells.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import cyou.rimuru.mrityu.mc1211.Il1lI.StringBoolPacket;
import cyou.rimuru.mrityu.mc1211.Il1lI.BossEventRunner;
import cyou.rimuru.mrityu.mc1211.Il1lI.ConnectionEvents;
import cyou.rimuru.mrityu.mc1211.Il1lI.WorldSpawn;
import cyou.rimuru.rimulib.mc1211.net.RimuNet;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

final class BossController {
   /**
    * Keyed by player UUID and shared by every controller instance; the packet receiver writes it
    * and the disconnect listener clears it, so it is a concurrent map.
    */
   private static final Map<UUID, BossController.PlayerEntry> players = new ConcurrentHashMap<>();
   private final MrityuBoss host;
   /**
    * Filled from start(); before the search timeout only these players can become the target.
    */
   private final Set<UUID> candidates;
   /**
    * True while searching for a target; spawnFor clears it, and start() or the re-arm branch of
    * tick() set it again.
    */
   private boolean active;
   /**
    * Game time at which the current search began; findTarget measures its timeout from here.
    */
   private long startTick;
   private UUID targetId;
   /**
    * Game time at which the current target was chosen; tick() lets the spawn go ahead once
    * constant3 ticks have passed since then, even without a ready packet.
    */
   private long targetSeenTick;
   /**
    * Reference time for the windows in isBusy, tick and tryReady; spawnFor sets it to the game
    * time, while the constructor, start() and the re-arm branch load it from constants.
    */
   private long stateTick;
   private boolean ready;

   BossController(MrityuBoss host) {
      this.candidates = new HashSet<>();
      this.stateTick = constant0();
      this.ready = true;
      this.host = host;
   }

   /**
    * Installs the packet receiver and the disconnect listener; isPlayerReady has no data until
    * this has run.
    */
   static void register() {
      RimuNet.receive(StringBoolPacket.PACKET, (message, context) -> {
         StringBoolPacket hello = (StringBoolPacket) message;
         ServerPlayer player = context.player();
         // An entry needs the server tick count, so a report from a player without a server is
         // dropped.
         if (player != null && player.level().getServer() != null) {
            // Replaces any earlier report and stamps it with the server tick count, which
            // isPlayerReady uses for its 20-tick delay.
            players.put(
               player.getUUID(),
               new BossController.PlayerEntry(hello.dimension(), hello.ready(), player.level().getServer().getTickCount())
            );
         }
      });
      // Clearing the entry on disconnect stops an old ready flag from counting after the player
      // reconnects.
      ConnectionEvents.disconnect.register((ConnectionEvents.Disconnect) (listener, server) -> players.remove(listener.getPlayer().getUUID()));
   }

   /**
    * True only if the last report says active, its dimension string equals the location of the
    * player's current dimension, and at least 20 server ticks have passed since it arrived; for
    * example, a report at tick 100 counts from tick 120 on.
    */
   private static boolean isPlayerReady(ServerPlayer player) {
      BossController.PlayerEntry entry = players.get(player.getUUID());
      return entry != null
         && entry.active()
         && entry.dimension().equals(player.level().dimension().location().toString())
         && player.level().getServer().getTickCount() - entry.tick() >= 20;
   }

   /**
    * Does nothing for an empty witness set or a defeated host. An active controller restarts its
    * search with the new witnesses. An idle one arms only if no BossAction.null_ event is running
    * for this host.
    */
   void start(Collection<UUID> witnesses) {
      if (!witnesses.isEmpty() && !this.host.isDefeated()) {
         if (this.active || !BossEventRunner.isRunning(BossAction.null_, this.host.getUUID())) {
            this.candidates.clear();
            this.candidates.addAll(witnesses);
            this.active = true;
            this.startTick = this.host.level().getGameTime();
            // Clearing the target makes findTarget choose again from the new candidates.
            this.targetId = null;
            this.stateTick = constant1();
            this.ready = true;
            this.host.setFlag(32, true);
            this.host.setFlag(2, true);
            this.host.setKnockback(Vec3.ZERO);
         }
      }
   }

   /**
    * Busy while searching, and after that until constant2 ticks past stateTick.
    */
   boolean isBusy(long gameTime) {
      return this.active || gameTime < this.stateTick + constant2();
   }

   boolean isActive() {
      return this.active;
   }

   /**
    * Returns whether the controller still needs ticking: true while searching or within constant4
    * ticks of stateTick, false after that.
    */
   boolean tick(ServerLevel level, long gameTime) {
      if (this.active) {
         ServerPlayer target = this.findTarget(level, gameTime);
         // The wait after selection keeps a client that never sends its packet from holding the
         // spawn back forever.
         if (target != null && (isPlayerReady(target) || gameTime - this.targetSeenTick >= constant3())) {
            this.spawnFor(level, gameTime, target);
         }

         return true;
      } else if (gameTime < this.stateTick + constant4()) {
         // Re-arms the search from the current tick with the same candidates, but only while the
         // host is frozen, more than constant5 plus constant6 ticks after stateTick have passed,
         // and no BossAction.null_ event is running for it.
         if (this.host.isFrozen() && gameTime > this.stateTick + constant5() + constant6() && !BossEventRunner.isRunning(BossAction.null_, this.host.getUUID())) {
            this.active = true;
            this.targetId = null;
            this.stateTick = constant7();
            this.startTick = gameTime;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Fires once: after spawnFor has cleared ready, the first call at or past stateTick plus
    * constant8 sets it again and returns true, and every later call returns false until the next
    * spawn.
    */
   boolean tryReady(long gameTime) {
      if (!this.ready && gameTime >= this.stateTick + constant8()) {
         this.ready = true;
         return true;
      } else {
         return false;
      }
   }

   /**
    * Keeps the current target while it is online, in this level, alive, not spectating, and able
    * to witness, with the witness check dropped once the search has timed out. Otherwise it takes
    * the first candidate in level.players() order who can witness. After the timeout it falls back
    * to any living non-spectator who is a candidate or in the fight according to BossRange.
    */
   private ServerPlayer findTarget(ServerLevel level, long gameTime) {
      boolean anyIfTimedOut = gameTime - this.startTick >= constant9();
      // getPlayer gives null for a player who left, which sends the code into reselection.
      ServerPlayer current = this.targetId == null ? null : level.getServer().getPlayerList().getPlayer(this.targetId);
      if (current == null || current.level() != level || !current.isAlive() || current.isSpectator() || !anyIfTimedOut && !BossWitnesses.canWitness(current)) {
         this.targetId = null;

         for (ServerPlayer player : level.players()) {
            // The first pass still requires canWitness, even after the timeout.
            if (this.candidates.contains(player.getUUID()) && player.isAlive() && !player.isSpectator() && BossWitnesses.canWitness(player)) {
               this.targetId = player.getUUID();
               // Reset only when a new target is picked, so the constant3 wait in tick() starts
               // over for each new player.
               this.targetSeenTick = gameTime;
               return player;
            }
         }

         if (!anyIfTimedOut) {
            return null;
         }

         // After the timeout any living, non-spectating player that qualifies is accepted
         for (ServerPlayer fallbackPlayer : level.players()) {
            // Unlike the first pass, this one skips canWitness and admits non-candidates who are
            // in the fight range.
            if (fallbackPlayer.isAlive() && !fallbackPlayer.isSpectator() && (this.candidates.contains(fallbackPlayer.getUUID()) || BossRange.isInFight(this.host, fallbackPlayer))) {
               this.targetId = fallbackPlayer.getUUID();
               this.targetSeenTick = gameTime;
               return fallbackPlayer;
            }
         }

         return null;
      } else {
         return current;
      }
   }

   /**
    * Ends the search, clears ready, and starts the cooldown windows from now before launching the
    * event. The target's position serves only as the height fallback for findSpawnPos.
    */
   private void spawnFor(ServerLevel level, long gameTime, ServerPlayer target) {
      this.targetId = target.getUUID();
      this.active = false;
      this.ready = false;
      this.stateTick = gameTime;
      BossEventRunner.start(new BossAppearanceEvent(this.host, target, findSpawnPos(level, target.position())));
   }

   /**
    * Centres on the world spawn block when the spawn point lies in this dimension; spawn (10, 64,
    * -3) gives (10.5, 64, -2.5). Otherwise it returns (0.5, fallback.y, 0.5).
    */
   static Vec3 findSpawnPos(ServerLevel level, Vec3 fallback) {
      WorldSpawn.SpawnPoint spawn = WorldSpawn.SpawnPoint.of(level.getServer());
      if (spawn != null && spawn.dimension() == level.dimension()) {
         BlockPos pos = spawn.pos();
         return new Vec3(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
      } else {
         return new Vec3(0.5, fallback.y, 0.5);
      }
   }

   static Vec3 findSafeSpot(ServerLevel level, ServerPlayer target, RandomSource random) {
      // Yaw 0 faces +z, so forward is (-sin, 0, cos); yaw 90 degrees gives forward (-1, 0, 0), and
      // side (forward.z, 0, -forward.x) is then (0, 0, 1).
      double yaw = Math.toRadians(target.getYRot());
      Vec3 forward = new Vec3(-Math.sin(yaw), 0.0, Math.cos(yaw));
      Vec3 side = new Vec3(forward.z, 0.0, -forward.x);
      double sign = random.nextBoolean() ? 1.0 : -1.0;
      Vec3 best = null;
      // A sample is kept only if its count is strictly below this bound, so the method returns
      // null when no sample gets under it.
      int bestScore = constant10();

      // Tries a column 14 blocks ahead, then one shifted 7 blocks to a random side, then one 7
      // blocks to the other side.
      for (double offset : new double[]{0.0, sign, -sign}) {
         Vec3 base = target.position().add(forward.scale(14.0)).add(side.scale(7.0 * offset));

         // Tries seven heights, from 2 to 14 blocks above the player in steps of 2. On a tie the
         // earlier sample wins, and the search stops at the first sample with no solid blocks.
         for (int dy = 0; dy <= 12; dy += 2) {
            Vec3 candidate = new Vec3(base.x, target.getY() + 2.0 + dy, base.z);
            int solid = countSolidBlocks(level, candidate);
            if (solid < bestScore) {
               bestScore = solid;
               best = candidate;
            }

            if (solid == 0) {
               break;
            }
         }

         if (bestScore == 0) {
            break;
         }
      }

      return best;
   }

   // Samples a coarse grid above the position and counts blocks with a collision shape
   private static int countSolidBlocks(ServerLevel level, Vec3 pos) {
      int count = 0;
      // The radius is 5 and the step is 3, so dx and dz take -5, -2, 1 and 4 and dy takes 0 to 24
      // in nine steps. That is 144 samples, and the count runs from 0 to 144.
      int radius = Mth.ceil(4.5);
      BlockPos.MutableBlockPos scan = new BlockPos.MutableBlockPos();

      for (int dy = 0; dy <= Mth.ceil(24.0F); dy += 3) {
         for (int dx = -radius; dx <= radius; dx += 3) {
            for (int dz = -radius; dz <= radius; dz += 3) {
               scan.set(Mth.floor(pos.x) + dx, Mth.floor(pos.y) + dy, Mth.floor(pos.z) + dz);
               if (!level.getBlockState(scan).getCollisionShape(level, scan).isEmpty()) {
                  count++;
               }
            }
         }
      }

      return count;
   }

   // Decodes an encoded constant string into a long, int or String
   private static Object bootstrap(MethodHandles.Lookup lookup, String methodName, Class<?> type, String data) {
      // Mixes the lookup class name, the method name and a per-class constant into a seed, then
      // steps a linear congruential generator once per character and XORs in its upper 16 bits. A
      // long result needs at least four characters and an int two; otherwise the code reads past
      // the end of the array.
      int seed = lookup.lookupClass().getName().hashCode() * 31 + methodName.hashCode() ^ 0x58793ac0;
      char[] chars = data.toCharArray();

      for (int i = 0; i < chars.length; i++) {
         seed = seed * 1103515245 + 12345;
         chars[i] = (char)(chars[i] ^ seed >>> 16);
      }

      if (type == long.class) {
         return (long)chars[0] << 48 | (long)chars[1] << 32 | (long)chars[2] << 16 | chars[3];
      } else {
         return type == int.class ? chars[0] << 16 | chars[1] : new String(chars).intern();
      }
   }

   /**
    * Resolves into cell 0 on first use. A LinkageError is cached too, so every later call rethrows
    * the same error. Used as the constructor's stateTick.
    */
   private static long constant0() {
      BossController.Linkage linkage = BossController.Linkage.cells.get(0);
      if (linkage == null) {
         try {
            linkage = BossController.Linkage.keep(
               0, BossController.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null
            );
         } catch (LinkageError error) {
            linkage = BossController.Linkage.keep(0, null, error);
         }
      }

      return (Long)linkage.get();
   }

   /**
    * Cell 1. Reflective failures are turned into a LinkageError through Linkage.failure, so they
    * are cached and rethrown like the others.
    */
   private static MethodHandle bootstrapHandle() {
      BossController.Linkage linkage = BossController.Linkage.cells.get(1);
      if (linkage == null) {
         try {
            linkage = BossController.Linkage.keep(
               1,
               MethodHandles.lookup()
                  .findStatic(BossController.class, "", bootstrapType()),
               null
            );
         } catch (ReflectiveOperationException error) {
            linkage = BossController.Linkage.keep(1, null, BossController.Linkage.failure(error));
         } catch (LinkageError error) {
            linkage = BossController.Linkage.keep(1, null, error);
         }
      }

      return (MethodHandle)linkage.get();
   }

   /**
    * Matches bootstrap's signature: (Lookup, String, Class, String) returning Object.
    */
   private static MethodType bootstrapType() {
      Class<?>[] args = new Class[]{MethodHandles.Lookup.class, String.class, Class.class, String.class};
      return MethodType.methodType(Object.class, args);
   }

   /**
    * Cell 2; the stateTick that start() sets.
    */
   private static long constant1() {
      BossController.Linkage linkage = BossController.Linkage.cells.get(2);
      if (linkage == null) {
         try {
            linkage = BossController.Linkage.keep(
               2, BossController.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null
            );
         } catch (LinkageError error) {
            linkage = BossController.Linkage.keep(2, null, error);
         }
      }

      return (Long)linkage.get();
   }

   /**
    * Cell 3; the window after stateTick during which isBusy stays true.
    */
   private static long constant2() {
      BossController.Linkage linkage = BossController.Linkage.cells.get(3);
      if (linkage == null) {
         try {
            linkage = BossController.Linkage.keep(
               3, BossController.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null
            );
         } catch (LinkageError error) {
            linkage = BossController.Linkage.keep(3, null, error);
         }
      }

      return (Long)linkage.get();
   }

   /**
    * Cell 4; the wait since target selection after which tick() spawns without a ready report.
    */
   private static long constant3() {
      BossController.Linkage linkage = BossController.Linkage.cells.get(4);
      if (linkage == null) {
         try {
            linkage = BossController.Linkage.keep(
               4, BossController.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null
            );
         } catch (LinkageError error) {
            linkage = BossController.Linkage.keep(4, null, error);
         }
      }

      return (Long)linkage.get();
   }

   /**
    * Cell 5; the length of the window in which tick() keeps returning true after a spawn.
    */
   private static long constant4() {
      BossController.Linkage linkage = BossController.Linkage.cells.get(5);
      if (linkage == null) {
         try {
            linkage = BossController.Linkage.keep(
               5, BossController.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null
            );
         } catch (LinkageError error) {
            linkage = BossController.Linkage.keep(5, null, error);
         }
      }

      return (Long)linkage.get();
   }

   /**
    * Cell 6; added to constant6 to give the delay before the re-arm branch in tick().
    */
   private static long constant5() {
      BossController.Linkage linkage = BossController.Linkage.cells.get(6);
      if (linkage == null) {
         try {
            linkage = BossController.Linkage.keep(
               6, BossController.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null
            );
         } catch (LinkageError error) {
            linkage = BossController.Linkage.keep(6, null, error);
         }
      }

      return (Long)linkage.get();
   }

   private static long constant6() {
      BossController.Linkage linkage = BossController.Linkage.cells.get(7);
      if (linkage == null) {
         try {
            linkage = BossController.Linkage.keep(
               7, BossController.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null
            );
         } catch (LinkageError error) {
            linkage = BossController.Linkage.keep(7, null, error);
         }
      }

      return (Long)linkage.get();
   }

   /**
    * Cell 8; the stateTick set when tick() re-arms.
    */
   private static long constant7() {
      BossController.Linkage linkage = BossController.Linkage.cells.get(8);
      if (linkage == null) {
         try {
            linkage = BossController.Linkage.keep(
               8, BossController.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null
            );
         } catch (LinkageError error) {
            linkage = BossController.Linkage.keep(8, null, error);
         }
      }

      return (Long)linkage.get();
   }

   /**
    * Cell 9; the delay after stateTick before tryReady sets ready again.
    */
   private static long constant8() {
      BossController.Linkage linkage = BossController.Linkage.cells.get(9);
      if (linkage == null) {
         try {
            linkage = BossController.Linkage.keep(
               9, BossController.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null
            );
         } catch (LinkageError error) {
            linkage = BossController.Linkage.keep(9, null, error);
         }
      }

      return (Long)linkage.get();
   }

   /**
    * Cell 10; the search age after which findTarget relaxes its checks.
    */
   private static long constant9() {
      BossController.Linkage linkage = BossController.Linkage.cells.get(10);
      if (linkage == null) {
         try {
            linkage = BossController.Linkage.keep(
               10, BossController.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null
            );
         } catch (LinkageError error) {
            linkage = BossController.Linkage.keep(10, null, error);
         }
      }

      return (Long)linkage.get();
   }

   /**
    * Cell 11, the only int cell; the starting score bound in findSafeSpot.
    */
   private static int constant10() {
      BossController.Linkage linkage = BossController.Linkage.cells.get(11);
      if (linkage == null) {
         try {
            linkage = BossController.Linkage.keep(
               11, BossController.Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null
            );
         } catch (LinkageError error) {
            linkage = BossController.Linkage.keep(11, null, error);
         }
      }

      return (Integer)linkage.get();
   }

   // Lazily resolved values, cached once per cell together with any linkage failure
   private static final class Linkage {
      /**
       * Twelve cells: cell 1 holds the bootstrap handle, and cells 0 and 2 to 11 hold constants.
       */
      static final AtomicReferenceArray<BossController.Linkage> cells = new AtomicReferenceArray<>(12);
      final Object value;
      final LinkageError error;

      Linkage(Object value, LinkageError error) {
         this.value = value;
         this.error = error;
      }

      /**
       * compareAndSet lets the first writer win a race; a later writer gets the stored entry back,
       * so all callers see the same value or error.
       */
      static BossController.Linkage keep(int cell, Object value, LinkageError error) {
         cells.compareAndSet(cell, null, new BossController.Linkage(value, error));
         return cells.get(cell);
      }

      Object get() {
         if (this.error != null) {
            throw this.error;
         } else {
            return this.value;
         }
      }

      /**
       * Accepts the bootstrap result only if it is a CallSite whose target type equals
       * arguments[2]. Errors pass through unchanged, and any other throwable is wrapped in a
       * BootstrapMethodError.
       */
      static Object site(MethodHandle bootstrap, Object... arguments) {
         try {
            Object site = bootstrap.invokeWithArguments(arguments);
            if (!(site instanceof CallSite)) {
               throw new ClassCastException();
            } else if (!((CallSite)site).getTarget().type().equals(arguments[2])) {
               throw new WrongMethodTypeException();
            } else {
               return site;
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      /**
       * Requires a handle whose first parameter is a Lookup. Its result goes through an identity
       * handle of the requested class, so a value of the wrong type fails here rather than at the
       * caller's cast.
       */
      static Object constant(MethodHandle bootstrap, Object... arguments) {
         try {
            if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
               throw new BootstrapMethodError();
            } else {
               return MethodHandles.identity((Class<?>)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      /**
       * A LinkageError cause is returned as it is. Otherwise IllegalAccessException,
       * NoSuchMethodException and NoSuchFieldException map to the matching Error, and anything
       * else maps to IncompatibleClassChangeError, with the cause chained.
       */
      static LinkageError failure(ReflectiveOperationException failure) {
         if (failure.getCause() instanceof LinkageError cause) {
            return cause;
         } else {
            LinkageError error = new IncompatibleClassChangeError(failure.getMessage());
            if (failure instanceof IllegalAccessException) {
               error = new IllegalAccessError(failure.getMessage());
            }

            if (failure instanceof NoSuchMethodException) {
               error = new NoSuchMethodError(failure.getMessage());
            }

            if (failure instanceof NoSuchFieldException) {
               error = new NoSuchFieldError(failure.getMessage());
            }

            error.initCause(failure.getCause() == null ? failure : failure.getCause());
            return error;
         }
      }

      /**
       * The unchecked cast lets any throwable, checked or not, be thrown without being declared;
       * the method never returns normally.
       */
      static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
         throw (T)error;
      }
   }

   /**
    * The dimension string and active flag come from the packet; tick is the server tick count when
    * it arrived.
    */
   private record PlayerEntry(String dimension, boolean active, int tick) {
   }
}
