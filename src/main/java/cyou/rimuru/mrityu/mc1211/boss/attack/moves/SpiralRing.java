/*
 * Registers a two-level boss attack that telegraphs and then strikes seeded pairs of lanes at
 * shrinking radii around the target, with each ring of lanes ending in a ring telegraph and a
 * blast. build hands each level's timings to addRing, which schedules a lane telegraph (laneShape)
 * and a strike (strikeLanes) per slot, plus the finishing blast. Both lane paths turn the context
 * seed into two angles through angles and choose a radius through radiusFor. Text and numeric
 * constants come from lit, intLit and longLit, which compute each value once through a looked-up
 * bootstrap handle and cache it, or its linkage error, in a shared atomic cell array.
 */
package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

import cyou.rimuru.mrityu.mc1211.boss.attack.TelegraphShape;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackAnchor;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackStrikes;
import cyou.rimuru.mrityu.mc1211.boss.attack.IIll;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackDefinition;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackRegistry;

import net.minecraft.world.phys.Vec3;

/**
 * Boss attack move built from two rings of seeded lanes around the target, each ring
 * closed by a finishing blast.
 */
public final class SpiralRing {

    /**
     * These constants are filled from cells 0, 2, 3 and 4 during class initialisation, so a
     * linkage failure here surfaces when the class first initialises.
     */
    public static final String LABEL = lit(0, "");
    public static final int COUNT = intLit(2, "");
    public static final int SPAN = intLit(3, "");
    public static final int STEPS = intLit(4, "");
    /**
     * Angular width of a lane in degrees: 0.28 radians is about 16.04 degrees. It is passed to the
     * Lanes telegraph and is also the base of the strike limit.
     */
    public static final double ANGLE = Math.toDegrees(0.28);

    /**
     * Lane radii by slot (see radiusFor). RADIUS also sizes the finishing ring telegraph and the
     * blast.
     */
    private static final double RADIUS = 12;
    private static final double SMALL_RADIUS = 7;
    private static final double SMALLEST_RADIUS = 4;
    private static final double RIGHT_ANGLE = 90.0;
    private static final double YAW_JITTER = 10.0;
    private static final double THICKNESS = 1.2;
    private static final double DEPTH = 4;
    private static final double HEIGHT = 12.0;
    private static final double FRACTION = 0.75;
    /**
     * Adds the angle that one block subtends at the lane radius to the strike limit, so blocks
     * whose centres sit just outside a lane still count.
     */
    private static final double BLOCK_WIDTH = 1.0;

    private SpiralRing() {
    }

    public static void build(AttackRegistry registry) {
        AttackDefinition.Builder builder = AttackDefinition.builder(AttackDefinition.AttackKind.if_, 11, lit(8, ""))
                .textPair(lit(6, ""), lit(7, ""))
                .thirdText(lit(5, ""))
                .windupTicks(30)
                .lengthTicks(72)
                .aim(AttackAnchor.led(-24, 0.0F));

        // First level: lane slots at ticks 0 and 16 with telegraphs lasting 40 and 24 ticks, then
        // the finishing telegraph and blast at tick 32.
        addRing(builder, new int[]{0, 16}, new int[]{40, 24}, new float[]{5.0F, 5.0F}, 32, 7.0F);
        // After nextLevel(2) the windup, length and aim are set again, giving windup 26 and length
        // 80 in place of 30 and 72.
        builder.nextLevel(2)
                .windupTicks(26)
                .lengthTicks(80)
                .aim(AttackAnchor.led(-24, 0.0F));
        // Second level adds a third slot at tick 24, which radiusFor places at the smallest radius
        // of 4. The finish moves to tick 36.
        addRing(builder, new int[]{0, 16, 24}, new int[]{44, 28, 20}, new float[]{4.0F, 4.0F, 4.0F}, 36, 5.0F);

        registry.add(builder.pick()
                .pickedAtTiers(3, 4)
                .byte_()
                .build());
    }

    /**
     * Radius of a ring slot: slot 0 (or below) gets the widest radius, slot 1 a smaller
     * one and every later slot the smallest.
     */
    public static double radiusFor(int slot) {
        // Example: slot 0 gives 12, slot 1 gives 7, and slot 2 or any higher slot gives 4.
        return slot <= 0 ? RADIUS : slot == 1 ? SMALL_RADIUS : SMALLEST_RADIUS;
    }

    /**
     * Fills {@code out} with the two seeded lane angles of a slot: a random base angle
     * turned by a seeded quarter turn per slot, and its opposite with a small seeded
     * offset.
     */
    public static double[] angles(long triggerSeed, int slot, double[] out) {
        int seed = IIll.foldSeed(triggerSeed);
        double base = 360.0 * IIll.unitHash(0, 0, seed, 0);
        // The sign of the quarter turn is picked once per seed, so every slot of one trigger turns
        // the same way.
        double flip = IIll.unitHash(0, 0, seed, 1) < 0.5 ? -RIGHT_ANGLE : RIGHT_ANGLE;
        // Example: with flip 90, slot 0 adds 0, slot 1 adds 90 and slot 2 adds 180 degrees, so
        // successive slots step around the target.
        double cant = flip * slot;
        // The hash keys on slot + 1, so each slot gets its own jitter. A hash of 0.75 gives (0.25
        // * 2) * 10 = +5 degrees.
        double yaw = (IIll.unitHash(slot + 1, 0, seed, 2) - 0.5) * 2.0 * YAW_JITTER;
        out[0] = TelegraphShape.wrapDegrees(base + cant);
        // The second lane sits opposite the first, shifted by the jitter. With base 30, cant 90
        // and yaw 5, the lanes are wrap(120) and wrap(305).
        out[1] = TelegraphShape.wrapDegrees(base + cant + 180.0 + yaw);
        return out;
    }

    private static void addRing(AttackDefinition.Builder builder, int[] laneTicks, int[] laneDurations, float[] laneScales, int finishTick, float finishScale) {
        // The same slot schedule is written twice, once after firstSide and once after secondSide.
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                builder.firstSide();
            } else {
                builder.secondSide();
            }
            for (int s = 0; s < laneTicks.length; s++) {
                // The lambdas need an effectively final copy of the slot, because s keeps changing
                // after they are created.
                final int slot = s;
                // The telegraph and the strike of a slot are registered at the same tick,
                // laneTicks[s].
                builder.telegraphFrom(laneTicks[s], laneDurations[s], (ctx) -> laneShape(ctx, slot), laneScales[s], 0.0, 0);
                builder.action(laneTicks[s], (ctx) -> strikeLanes(ctx, slot));
            }
            // The finish telegraph lasts 8 ticks and uses the widest radius, matching the blast
            // that finish fires at the same tick.
            builder.telegraph(finishTick, 8, new TelegraphShape.Ring(0, RADIUS), finishScale, 0.0, 0);
            builder.action(finishTick, SpiralRing::finish);
        }
    }

    private static TelegraphShape laneShape(AttackDefinition.AttackContext ctx, int slot) {
        // The context seed is scaled and offset by the constants in cells 9 and 10 before angles
        // folds it.
        long seed = ctx.seed() * loadSeedMul() + loadSeedAdd();
        double[] angles = angles(seed, slot, new double[2]);
        double radius = radiusFor(slot);
        return new TelegraphShape.Lanes(0, radius, 0.0, radius, THICKNESS, DEPTH, HEIGHT, angles, ANGLE);
    }

    private static Vec3 targetPos(AttackDefinition.AttackContext ctx) {
        Vec3[] targets = ctx.anchors();
        // Falls back to the caster's origin when there are no anchors or the first anchor is null.
        return targets != null && targets.length > 0 && targets[0] != null
                ? targets[0]
                : ctx.caster().getOrigin();
    }

    private static void strikeLanes(AttackDefinition.AttackContext ctx, int slot) {
        Vec3 target = targetPos(ctx);
        double radius = radiusFor(slot);
        // This path derives its seed from cells 11 and 12, separately from the constants laneShape
        // uses.
        long seed = ctx.seed() * loadSeedMulB() + loadSeedAddB();
        double[] angles = angles(seed, slot, new double[2]);
        // Example: at radius 12 the limit is about 16.04 + 4.77 = 20.8 degrees. At radius 4 it is
        // about 16.04 + 14.32 = 30.4 degrees.
        double limit = ANGLE + Math.toDegrees(BLOCK_WIDTH / radius);

        // a block is marked when its direction from the target lies within the limit of a lane angle
        AttackStrikes.strikeRing(ctx.level(), target, radius, FRACTION, 2, (x, z) -> {
            // Measures from the block's centre at height zero, so only the horizontal direction
            // decides the match.
            Vec3 direction = new Vec3((x + 0.5) - target.x, 0.0, (z + 0.5) - target.z);
            double angle = TelegraphShape.yawOf(direction, ctx.caster());
            for (double a : angles) {
                // The difference is wrapped before its absolute value is taken, so lane angles are
                // compared through wrapDegrees rather than as raw differences. The first lane
                // within the limit marks the block.
                if (Math.abs(TelegraphShape.wrapDegrees(angle - a)) <= limit) {
                    return true;
                }
            }
            return false;
        });
    }

    private static void finish(AttackDefinition.AttackContext ctx) {
        // A single blast at the widest radius, centred on the same target the lane strikes use.
        AttackStrikes.blast(ctx.level(), targetPos(ctx), RADIUS, null);
    }

    private static long loadSeedMul() {
        // Each call reads the cached cell, so the value is computed only on first use.
        return longLit(9, "");
    }

    private static long loadSeedAdd() {
        return longLit(10, "");
    }

    private static long loadSeedMulB() {
        return longLit(11, "");
    }

    private static long loadSeedAddB() {
        return longLit(12, "");
    }

    // each constant is decoded once into its own cell; a link failure is kept and rethrown
    private static String lit(int cell, String cipher) {
        // A non-null cell means an earlier call already stored either a value or an error.
        Linkage linked = Linkage.cells.get(cell);
        if (linked == null) {
            try {
                // Asks Linkage.constant to run the bootstrap handle with this class's lookup, an
                // empty name, the String type and the given text.
                linked = Linkage.keep(cell, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class,
                        cipher), null);
            } catch (LinkageError ex) {
                linked = Linkage.keep(cell, null, ex);
            }
        }
        // Throws the stored linkage error instead of returning when linking failed.
        return (String) linked.get();
    }

    private static java.lang.invoke.MethodHandle bootstrapHandle() {
        // Cell 1 holds the bootstrap handle that every constant lookup shares.
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, java.lang.invoke.MethodHandles.lookup().findStatic(SpiralRing.class, "",
                        bootstrapType()), null);
            } catch (ReflectiveOperationException ex) {
                // Reflective lookup failures are turned into the matching LinkageError so that
                // they can be cached and rethrown like the others.
                linked = Linkage.keep(1, null, Linkage.failure(ex));
            } catch (LinkageError ex) {
                linked = Linkage.keep(1, null, ex);
            }
        }
        return (java.lang.invoke.MethodHandle) linked.get();
    }

    private static java.lang.invoke.MethodType bootstrapType() {
        Class<?>[] ptypes = {java.lang.invoke.MethodHandles.Lookup.class, String.class,
                Class.class, String.class};
        return java.lang.invoke.MethodType.methodType(Object.class, ptypes);
    }

    private static Object N(java.lang.invoke.MethodHandles.Lookup lookup, String name, Class kind, String cipher) {
        // The starting key mixes the hash of the lookup class name with the hash of the requested
        // name.
        int key = lookup.lookupClass().getName().hashCode();
        key = key * 31 + name.hashCode();
        key ^= 0xFFD6E389;
        char[] v = cipher.toCharArray();
        for (int i = 0; i < v.length; i++) {
            // Each character is xored with the upper 16 bits of the key after one multiply-add
            // step, so every position uses a different key.
            key = key * 1103515245 + 12345;
            v[i] ^= key >>> 16;
        }
        if (kind == long.class) {
            // A long is packed from the first four 16-bit characters, and an int (below) from the
            // first two.
            return (long) v[0] << 48 | (long) v[1] << 32 | (long) v[2] << 16 | v[3];
        }
        if (kind == int.class) {
            return v[0] << 16 | v[1];
        }
        // Strings are interned, so equal results share a single instance.
        return new String(v).intern();
    }

    private static int intLit(int cell, String cipher) {
        Linkage linked = Linkage.cells.get(cell);
        if (linked == null) {
            try {
                linked = Linkage.keep(cell, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", int.class,
                        cipher), null);
            } catch (LinkageError ex) {
                linked = Linkage.keep(cell, null, ex);
            }
        }
        // The stored Integer is unboxed. A failed link throws instead.
        return (int) linked.get();
    }

    private static long longLit(int cell, String cipher) {
        Linkage linked = Linkage.cells.get(cell);
        if (linked == null) {
            try {
                linked = Linkage.keep(cell, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", long.class,
                        cipher), null);
            } catch (LinkageError ex) {
                linked = Linkage.keep(cell, null, ex);
            }
        }
        return (long) linked.get();
    }

    private static final class Linkage {
        static final java.util.concurrent.atomic.AtomicReferenceArray<Linkage> cells =
                new java.util.concurrent.atomic.AtomicReferenceArray<>(13);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int id, Object value, LinkageError error) {
            // compareAndSet lets only the first writer fill a cell. A thread that loses the race
            // gets the winner's entry back from cells.get.
            cells.compareAndSet(id, null, new Linkage(value, error));
            return cells.get(id);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(java.lang.invoke.MethodHandle bootstrap, Object... args) {
            try {
                Object site = bootstrap.invokeWithArguments(args);
                if (!(site instanceof java.lang.invoke.CallSite)) {
                    throw new ClassCastException();
                }
                if (!((java.lang.invoke.CallSite) site).getTarget().type().equals(args[2])) {
                    throw new java.lang.invoke.WrongMethodTypeException();
                }
                return site;
            } catch (Error ex) {
                throw ex;
            } catch (Throwable th) {
                throw new BootstrapMethodError(th);
            }
        }

        static Object constant(java.lang.invoke.MethodHandle bootstrap, Object... args) {
            try {
                // Rejects a handle that does not take a Lookup as its first of at least two
                // parameters.
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // The result passes through an identity handle of the requested type (args[2]),
                // which unboxes or casts it. A mismatch raises an exception that is wrapped below
                // as BootstrapMethodError.
                return java.lang.invoke.MethodHandles.identity((Class<?>) args[2])
                        .invoke(bootstrap.invokeWithArguments(args));
            } catch (Error ex) {
                throw ex;
            } catch (Throwable th) {
                throw new BootstrapMethodError(th);
            }
        }

        static LinkageError failure(ReflectiveOperationException ex) {
            // A LinkageError cause is returned as it is. Otherwise the exception type picks
            // IllegalAccessError, NoSuchMethodError or NoSuchFieldError, and
            // IncompatibleClassChangeError is the default.
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError) ex.getCause();
            }
            LinkageError out = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                out = new IllegalAccessError(ex.getMessage());
            }
            if (ex instanceof NoSuchMethodException) {
                out = new NoSuchMethodError(ex.getMessage());
            }
            if (ex instanceof NoSuchFieldException) {
                out = new NoSuchFieldError(ex.getMessage());
            }
            // Chains the original cause when there is one, otherwise the reflective exception
            // itself.
            out.initCause(ex.getCause() == null ? ex : ex.getCause());
            return out;
        }

        static <T extends Throwable> RuntimeException pass(Throwable ex) throws T {
            throw (T) ex;
        }
    }
}
