/*
 * Tracks fights between a boss and non-player mobs, keyed by boss UUID. Hits queued by recordHit
 * are drained on each tick. The first valid hitter starts a Session, but only if the boss is calm,
 * at full health and at raw tier 1. tick then keeps up to 16 participant UUIDs and prunes invalid
 * ones, and it ends the session when none remain or the boss is dead. After a delay it switches
 * the session to enraged, and encounterTier and the participant queries read that state. Both maps
 * are plain HashMaps with no locking, and the numbers and log texts come from lazily decoded
 * constants cached in Linkage cells.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import cyou.rimuru.mrityu.mc1211.Il1lI.BossEventRunner;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import standin.mc1211.StandIn;

public final class BossEncounters {

  /**
   * Each CONSTANT_ field is computed once during class initialization from its own Linkage cell;
   * if decoding throws a LinkageError, it escapes the static initializer and the class fails to
   * initialize.
   */
  public static final int CONSTANT_0 = constant0();

  public static final int CONSTANT_1 = constant1();

  public static final int CONSTANT_2 = constant2();

  public static final int CONSTANT_3 = constant3();

  public static final int CONSTANT_4 = constant4();

  public static final int CONSTANT_5 = constant5();

  public static final int CONSTANT_6 = constant6();

  /**
   * One Session per boss UUID; an entry whose server differs from the boss's current server is
   * treated as absent by sessionOf and dropped by tick.
   */
  private static final Map<UUID, Session> sessions = new HashMap<>();

  /**
   * Per-boss buffer of recent hitters, filled by recordHit and removed whole by the next tick.
   */
  private static final Map<UUID, List<RecentHit>> recentHits = new HashMap<>();

  private BossEncounters() {}

  /**
   * Returns null for a null boss, for a boss whose level is not a ServerLevel, and for a session
   * stored under a different MinecraftServer object, so callers never see a session from another
   * server.
   */
  private static Session sessionOf(MrityuBoss boss) {
    if (boss == null || !(boss.level() instanceof ServerLevel level)) {
      return null;
    }
    Session state = sessions.get(boss.getUUID());
    return state != null && state.server == level.getServer() ? state : null;
  }

  public static boolean isActive(MrityuBoss boss) {
    return sessionOf(boss) != null;
  }

  /**
   * An enraged session forces tier 4; otherwise, including when no session exists, the caller's
   * fallback is returned unchanged, e.g. fallback 2 stays 2 before enrage.
   */
  public static int encounterTier(MrityuBoss boss, int fallback) {
    Session state = sessionOf(boss);
    return state != null && state.enraged ? 4 : fallback;
  }

  /**
   * Same rule as encounterTier, but the enraged value is 5.
   */
  public static int encounterVariantTier(MrityuBoss boss, int fallback) {
    Session state = sessionOf(boss);
    return state != null && state.enraged ? 5 : fallback;
  }

  /**
   * True only while a session exists; a null entity then counts as an outsider, and without a
   * session both this and isParticipant return false.
   */
  public static boolean isNotParticipant(MrityuBoss boss, Entity entity) {
    Session state = sessionOf(boss);
    return state != null && (entity == null || !state.participants.contains(entity.getUUID()));
  }

  public static boolean isParticipant(MrityuBoss boss, Entity entity) {
    Session state = sessionOf(boss);
    return state != null && entity != null && state.participants.contains(entity.getUUID());
  }

  /**
   * Resolves participant UUIDs in the given level and keeps only those that still pass
   * isValidTarget, without pruning the session; the result is a new list, empty when there is no
   * session.
   */
  public static List<LivingEntity> livingParticipants(MrityuBoss boss, ServerLevel level) {
    Session state = sessionOf(boss);
    List<LivingEntity> list = new ArrayList<>();
    if (state == null) {
      return list;
    }
    for (UUID uuid : state.participants) {
      if (level.getEntity(uuid) instanceof LivingEntity entity && isValidTarget(boss, level, entity)) {
        list.add(entity);
      }
    }
    return list;
  }

  /**
   * Hits are not filtered here; at most 16 are buffered per boss between ticks, and any further
   * hits are dropped until tick drains the list.
   */
  static void recordHit(MrityuBoss boss, LivingEntity entity) {
    List<RecentHit> list = recentHits.computeIfAbsent(boss.getUUID(), uuid -> new ArrayList<>());
    if (list.size() < 16) {
      list.add(new RecentHit(entity.getUUID(), boss.level().getGameTime()));
    }
  }

  // Returns 0 without a session, 1 while waiting, 2 when the session turns enraged, 3 while enraged.
  static int tick(MrityuBoss boss, ServerLevel level, long now) {
    // Removing the buffer drains it, so each hit is examined at most once; hits recorded later
    // wait for the next tick.
    List<RecentHit> list = recentHits.remove(boss.getUUID());
    // A stale or foreign session found by sessionOf's server check is discarded here, so a new one
    // can start.
    Session state = sessionOf(boss);
    if (state == null) {
      sessions.remove(boss.getUUID());
    }
    if (list != null) {
      for (RecentHit hit : list) {
        // Hits older than hitWindow ticks are ignored, e.g. with a window of W a hit at time 100
        // still counts at now = 100 + W but not at 100 + W + 1.
        if (now - hit.time() > hitWindow()) {
          continue;
        }
        if (!(level.getEntity(hit.uuid()) instanceof LivingEntity entity) || !isValidTarget(boss, level, entity)) {
          continue;
        }
        // Only a hit with no session yet can start one; if canStart refuses, the message is logged
        // once per such hit in the batch.
        if (state == null) {
          if (!canStart(boss)) {
            TamperWatch.logger.info(startMessage());
            continue;
          }
          // Assigning state here lets the remaining hits of the same batch join the new session.
          state = start(boss, level, now);
        }
        // Duplicates are skipped and the roster is capped at 16 UUIDs.
        if (!state.participants.contains(entity.getUUID()) && state.participants.size() < 16) {
          state.participants.add(entity.getUUID());
        }
      }
    }
    if (state == null) {
      return 0;
    }
    // Participants that left the level, died, became invalid or moved out of range are removed
    // every tick.
    state.participants.removeIf(uuid -> !(level.getEntity(uuid) instanceof LivingEntity entity) || !isValidTarget(boss, level, entity));
    // An empty roster or a dead boss ends the session right away, before the enrage check.
    if (state.participants.isEmpty() || !boss.isNotDead()) {
      endSession(boss, level, state);
      return 0;
    }
    // With startTime 1000 and an enrage delay of D, the result stays 1 for every now below 1000 +
    // D.
    if (now < state.startTime + enrageDelay()) {
      return 1;
    }
    // The switch to enraged happens once: flag 2 and the action set by start are cleared, and 2 is
    // returned only on that tick.
    if (!state.enraged) {
      state.enraged = true;
      boss.setFlag(2, false);
      boss.setAction(null);
      return 2;
    }
    return 3;
  }

  /**
   * Every condition must hold. The health test allows 0.001 below max so float rounding does not
   * block a start. An event already running for this boss under BossAction.const_ also prevents a
   * start.
   */
  private static boolean canStart(MrityuBoss boss) {
    return boss.isNotDead()
        && boss.canBeAttacked()
        && !boss.isTamed()
        && !boss.isRecentlySpecial()
        && !boss.isFrozen()
        && !boss.isStunned()
        && boss.getAttackMode() != 2
        && boss.getRawTier() == 1
        && boss.getHealth() >= boss.getMaxHealth() - 0.001F
        && !IntroCheck.isInIntro(boss)
        && !(BossEventRunner.isRunning(BossAction.const_, boss.getUUID()));
  }

  /**
   * Players and StandIn entities are excluded. The squared-distance limit of 160000 means a radius
   * of 400 units from the boss, and the entity must be in the same level.
   */
  private static boolean isValidTarget(MrityuBoss boss, ServerLevel level, LivingEntity entity) {
    return entity.level() == level
        && entity.isAlive()
        && !entity.isRemoved()
        && !(entity instanceof Player)
        && !((Object) entity instanceof StandIn)
        && EncounterMobs.canJoin(entity)
        && BossRange.distanceSqr(boss, entity) <= 160000.0;
  }

  /**
   * The boss's position and yaw at start are saved in the session so endSession can put it back.
   * The session is stored before the boss's flag, action and event are changed.
   */
  private static Session start(MrityuBoss boss, ServerLevel level, long now) {
    Session state = new Session(level.getServer(), now, boss.position(), boss.getYRot());
    sessions.put(boss.getUUID(), state);
    EncounterActions.disengage(boss);
    boss.setFlag(2, true);
    boss.setAction(BossAction.false_);
    BossEventRunner.start(new MobEncounterEvent(boss));
    TamperWatch.logger.info(constant10());
    return state;
  }

  /**
   * The session is removed first, then every running event whose bossId matches this boss is
   * stopped, and the flag and action are cleared.
   */
  private static void endSession(MrityuBoss boss, ServerLevel level, Session state) {
    sessions.remove(boss.getUUID());
    BossEventRunner.stop(level, candidate -> boss.getUUID().equals(candidate.bossId));
    boss.setFlag(2, false);
    boss.setAction(null);
    // The boss goes back to the saved center only if BossRegistry allows that block position;
    // otherwise it stays where it is.
    if (BossRegistry.canPlaceAt(level, BlockPos.containing(state.center))) {
      boss.moveAndStop(state.center);
      boss.setYRot(state.rotation);
      // Current and previous yaw and head yaw are all set, so no rotation is interpolated from the
      // facing before the move.
      boss.yHeadRot = state.rotation;
      boss.yRot = state.rotation;
      boss.yRotO = state.rotation;
      boss.yHeadRotO = state.rotation;
    }
    // Receives the original start time so finishing logic can measure the session's length.
    MobEncounterEnd.finish(boss, state.startTime);
    TamperWatch.logger.info(constant11());
  }

  /**
   * State for one active encounter. server ties it to one server instance, participants keeps join
   * order with at most 16 entries, and enraged only ever changes from false to true.
   */
  private static final class Session {
    final MinecraftServer server;
    final long startTime;
    final List<UUID> participants = new ArrayList<>();
    final Vec3 center;
    final float rotation;
    boolean enraged;

    Session(MinecraftServer server, long startTime, Vec3 center, float rotation) {
      this.server = server;
      this.startTime = startTime;
      this.center = center;
      this.rotation = rotation;
    }
  }

  /**
   * A hitter's UUID and the game time of the hit, used for the hitWindow check.
   */
  private record RecentHit(UUID uuid, long time) {}

  // Decodes an encoded constant of the requested type, keyed by the caller class and name.
  private static Object bootstrap(MethodHandles.Lookup lookup, String name, Class type, String encoded) {
    // The key is seeded from the caller class name and the constant name, so the same encoded text
    // gives different output for different callers.
    int key = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x2ce56060;
    char[] chars = encoded.toCharArray();
    for (int idx = 0; idx < chars.length; idx++) {
      // Each character is XORed with the high 16 bits of a linear congruential step, and the cast
      // to char keeps only the low 16 bits.
      key = key * 1103515245 + 12345;
      chars[idx] = (char) (chars[idx] ^ (key >>> 16));
    }
    // A long is packed big-endian from the first four decoded chars, 16 bits each.
    if (type == long.class) {
      return ((long) chars[0] << 48) | ((long) chars[1] << 32) | ((long) chars[2] << 16) | chars[3];
    }
    // An int is packed from the first two decoded chars.
    if (type == int.class) {
      return (chars[0] << 16) | chars[1];
    }
    // Any other requested type yields the decoded text as an interned String.
    return (new String(chars)).intern();
  }

  @SuppressWarnings("all")
  private static int constant0() {
    Linkage linked = Linkage.cells.get(0);
    if (linked == null) {
      try {
        linked = Linkage.keep(0, Linkage.constant(handle0(), MethodHandles.lookup(), "", int.class, ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(0, null, error);
      }
    }
    Object value = linked.get();
    return ((int) (value));
  }

  /**
   * Cell 1 caches the handle to bootstrap. A reflective failure is converted by Linkage.failure
   * and cached like any other LinkageError.
   */
  private static MethodHandle handle0() {
    Linkage linked = Linkage.cells.get(1);
    if (linked == null) {
      try {
        linked = Linkage.keep(1, MethodHandles.lookup().findStatic(BossEncounters.class, "", type0()), null);
      } catch (ReflectiveOperationException error) {
        linked = Linkage.keep(1, null, Linkage.failure(error));
      } catch (LinkageError error) {
        linked = Linkage.keep(1, null, error);
      }
    }
    Object value = linked.get();
    return ((MethodHandle) (value));
  }

  /**
   * The built type is (Lookup, String, Class, String) returning Object, which matches bootstrap's
   * parameter list.
   */
  private static MethodType type0() {
    Class<?>[] parameters = new Class[4];
    parameters[(int) (0)] = MethodHandles.Lookup.class;
    parameters[(int) (1)] = String.class;
    parameters[(int) (2)] = Class.class;
    parameters[(int) (3)] = String.class;
    return MethodType.methodType(Object.class, parameters);
  }

  @SuppressWarnings("all")
  private static int constant1() {
    Linkage linked = Linkage.cells.get(2);
    if (linked == null) {
      try {
        linked = Linkage.keep(2, Linkage.constant(handle0(), MethodHandles.lookup(), "", int.class, ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(2, null, error);
      }
    }
    Object value = linked.get();
    return ((int) (value));
  }

  @SuppressWarnings("all")
  private static int constant2() {
    Linkage linked = Linkage.cells.get(3);
    if (linked == null) {
      try {
        linked = Linkage.keep(3, Linkage.constant(handle0(), MethodHandles.lookup(), "", int.class, ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(3, null, error);
      }
    }
    Object value = linked.get();
    return ((int) (value));
  }

  @SuppressWarnings("all")
  private static int constant3() {
    Linkage linked = Linkage.cells.get(4);
    if (linked == null) {
      try {
        linked = Linkage.keep(4, Linkage.constant(handle0(), MethodHandles.lookup(), "", int.class, ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(4, null, error);
      }
    }
    Object value = linked.get();
    return ((int) (value));
  }

  @SuppressWarnings("all")
  private static int constant4() {
    Linkage linked = Linkage.cells.get(5);
    if (linked == null) {
      try {
        linked = Linkage.keep(5, Linkage.constant(handle0(), MethodHandles.lookup(), "", int.class, ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(5, null, error);
      }
    }
    Object value = linked.get();
    return ((int) (value));
  }

  @SuppressWarnings("all")
  private static int constant5() {
    Linkage linked = Linkage.cells.get(6);
    if (linked == null) {
      try {
        linked = Linkage.keep(6, Linkage.constant(handle0(), MethodHandles.lookup(), "", int.class, ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(6, null, error);
      }
    }
    Object value = linked.get();
    return ((int) (value));
  }

  @SuppressWarnings("all")
  private static int constant6() {
    Linkage linked = Linkage.cells.get(7);
    if (linked == null) {
      try {
        linked = Linkage.keep(7, Linkage.constant(handle0(), MethodHandles.lookup(), "", int.class, ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(7, null, error);
      }
    }
    Object value = linked.get();
    return ((int) (value));
  }

  @SuppressWarnings("all")
  private static long hitWindow() {
    Linkage linked = Linkage.cells.get(8);
    if (linked == null) {
      try {
        linked = Linkage.keep(8, Linkage.constant(handle0(), MethodHandles.lookup(), "", long.class, ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(8, null, error);
      }
    }
    Object value = linked.get();
    return ((long) (value));
  }

  @SuppressWarnings("all")
  private static String startMessage() {
    Linkage linked = Linkage.cells.get(9);
    if (linked == null) {
      try {
        linked = Linkage.keep(9, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(9, null, error);
      }
    }
    Object value = linked.get();
    return ((String) (value));
  }

  @SuppressWarnings("all")
  private static long enrageDelay() {
    Linkage linked = Linkage.cells.get(10);
    if (linked == null) {
      try {
        linked = Linkage.keep(10, Linkage.constant(handle0(), MethodHandles.lookup(), "", long.class, ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(10, null, error);
      }
    }
    Object value = linked.get();
    return ((long) (value));
  }

  @SuppressWarnings("all")
  private static String constant10() {
    Linkage linked = Linkage.cells.get(11);
    if (linked == null) {
      try {
        linked = Linkage.keep(11, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(11, null, error);
      }
    }
    Object value = linked.get();
    return ((String) (value));
  }

  @SuppressWarnings("all")
  private static String constant11() {
    Linkage linked = Linkage.cells.get(12);
    if (linked == null) {
      try {
        linked = Linkage.keep(12, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(12, null, error);
      }
    }
    Object value = linked.get();
    return ((String) (value));
  }

  /**
   * Holds either a linked value or the LinkageError raised while linking it. The 13 cells cover
   * the handle and every constant method.
   */
  private static final class Linkage {
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(13);

    final Object value;

    final LinkageError error;

    Linkage(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }

    /**
     * The first writer wins through compareAndSet, and the cell's current content is returned, so
     * concurrent first callers all end up using the same Linkage.
     */
    static Linkage keep(int cell, Object value, LinkageError error) {
      cells.compareAndSet(cell, null, new Linkage(value, error));
      return cells.get(cell);
    }

    /**
     * A cached error is thrown again on every read, so one failed link keeps failing in the same
     * way.
     */
    Object get() {
      if (error != null) {
        throw error;
      }
      return value;
    }

    /**
     * Invokes a bootstrap handle and accepts only a CallSite whose target type equals
     * arguments[2]. Other Errors pass through, and any other Throwable is wrapped in a
     * BootstrapMethodError.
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

    static Object constant(MethodHandle bootstrap, Object... arguments) {
      try {
        // The handle must take a Lookup first and have at least two parameters; otherwise linking
        // fails at once.
        if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
          throw new BootstrapMethodError();
        }
        // Passing the result through identity of the requested class converts it to that type. A
        // result of the wrong type fails here and is wrapped as BootstrapMethodError.
        return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
      } catch (Error error) {
        throw error;
      } catch (Throwable thrown) {
        throw new BootstrapMethodError(thrown);
      }
    }

    /**
     * A LinkageError cause is reused as is. Otherwise the reflective exception becomes the
     * matching error, such as NoSuchMethodException to NoSuchMethodError, and an unknown kind
     * falls back to IncompatibleClassChangeError.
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

    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
}
