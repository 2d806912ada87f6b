package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

import cyou.rimuru.mrityu.mc1211.boss.attack.II1l;
import cyou.rimuru.mrityu.mc1211.boss.attack.IIII;
import cyou.rimuru.mrityu.mc1211.boss.attack.IIIl;
import cyou.rimuru.mrityu.mc1211.boss.attack.IIll;
import cyou.rimuru.mrityu.mc1211.boss.attack.IlII;
import cyou.rimuru.mrityu.mc1211.boss.attack.IlIl;

import net.minecraft.world.phys.Vec3;

/**
 * Boss attack move built from two rings of seeded lanes around the target, each ring
 * closed by a finishing blast.
 */
public final class SpiralRing {

    public static final String LABEL = lit(0, "");
    public static final int COUNT = intLit(2, "");
    public static final int SPAN = intLit(3, "");
    public static final int STEPS = intLit(4, "");
    public static final double ANGLE = Math.toDegrees(0.28);

    private static final double RADIUS = 12;
    private static final double SMALL_RADIUS = 7;
    private static final double WIDTH = 4;
    private static final double RIGHT_ANGLE = 90.0;
    private static final double SCALE = 10.0;
    private static final double THICKNESS = 1.2;
    private static final double DEPTH = 4;
    private static final double HEIGHT = 12.0;
    private static final double FRACTION = 0.75;
    private static final double UNIT = 1.0;

    private SpiralRing() {
    }

    public static void build(IlIl registry) {
        IlII.IIIl builder = IlII.do__21(IlII.IllI.if_, 11, lit(8, ""))
                .do__2(lit(6, ""), lit(7, ""))
                .do__3(lit(5, ""))
                .do__4(30)
                .if_(72)
                .do__5(IIII.do__2(-24, 0.0F));

        addRing(builder, new int[]{0, 16}, new int[]{40, 24}, new float[]{5.0F, 5.0F}, 32, 7.0F);
        builder.for_(2)
                .do__4(26)
                .if_(80)
                .do__5(IIII.do__2(-24, 0.0F));
        addRing(builder, new int[]{0, 16, 24}, new int[]{44, 28, 20}, new float[]{4.0F, 4.0F, 4.0F}, 36, 5.0F);

        registry.do__6(builder.do__7()
                .if__4(3, 4)
                .byte_()
                .case_());
    }

    /**
     * Radius of a ring slot: slot 0 (or below) gets the widest radius, slot 1 a smaller
     * one and every later slot the smallest.
     */
    public static double radiusFor(int slot) {
        return slot <= 0 ? RADIUS : slot == 1 ? SMALL_RADIUS : WIDTH;
    }

    /**
     * Fills {@code out} with the two seeded lane angles of a slot: a random base angle
     * turned by a seeded quarter turn per slot, and its opposite with a small seeded
     * offset.
     */
    public static double[] angles(long triggerSeed, int slot, double[] out) {
        int seed = IIll.do__3(triggerSeed);
        double base = 360.0 * IIll.do__2(0, 0, seed, 0);
        double flip = IIll.do__2(0, 0, seed, 1) < 0.5 ? -RIGHT_ANGLE : RIGHT_ANGLE;
        double cant = flip * slot;
        double yaw = (IIll.do__2(slot + 1, 0, seed, 2) - 0.5) * 2.0 * SCALE;
        out[0] = II1l.do__17(base + cant);
        out[1] = II1l.do__17(base + cant + 180.0 + yaw);
        return out;
    }

    private static void addRing(IlII.IIIl builder, int[] winnerX, int[] endY, float[] rollTurns, int charge, float xMul) {
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                builder.for__2();
            } else {
                builder.if__2();
            }
            for (int s = 0; s < winnerX.length; s++) {
                final int slot = s;
                builder.do__12(winnerX[s], endY[s], (ctx) -> ringShape(ctx, slot), rollTurns[s], 0.0, 0);
                builder.do__14(winnerX[s], (ctx) -> applyFilter(ctx, slot));
            }
            builder.do__11(charge, 8, new II1l.IIl1(0, RADIUS), xMul, 0.0, 0);
            builder.do__14(charge, SpiralRing::finish);
        }
    }

    private static II1l ringShape(IlII.II11 ctx, int slot) {
        long seed = ctx.do__7() * loadSeedMul() + loadSeedAdd();
        double[] angles = angles(seed, slot, new double[2]);
        double radius = radiusFor(slot);
        return new II1l.IlII(0, radius, 0.0, radius, THICKNESS, DEPTH, HEIGHT, angles, ANGLE);
    }

    private static Vec3 targetPos(IlII.II11 ctx) {
        Vec3[] targets = ctx.do__3();
        return targets != null && targets.length > 0 && targets[0] != null
                ? targets[0]
                : ctx.do__2().getOrigin();
    }

    private static void applyFilter(IlII.II11 ctx, int slot) {
        Vec3 target = targetPos(ctx);
        double radius = radiusFor(slot);
        long seed = ctx.do__7() * loadSeedMulB() + loadSeedAddB();
        double[] angles = angles(seed, slot, new double[2]);
        double limit = ANGLE + Math.toDegrees(UNIT / radius);

        // a block is marked when its direction from the target lies within the limit of a lane angle
        IIIl.do__7(ctx.do_(), target, radius, FRACTION, 2, (x, z) -> {
            Vec3 direction = new Vec3((x + 0.5) - target.x, 0.0, (z + 0.5) - target.z);
            double angle = II1l.do__16(direction, ctx.do__2());
            for (double a : angles) {
                if (Math.abs(II1l.do__17(angle - a)) <= limit) {
                    return true;
                }
            }
            return false;
        });
    }

    private static void finish(IlII.II11 ctx) {
        IIIl.do__9(ctx.do_(), targetPos(ctx), RADIUS, null);
    }

    private static long loadSeedMul() {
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
        Linkage linked = Linkage.cells.get(cell);
        if (linked == null) {
            try {
                linked = Linkage.keep(cell, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class,
                        cipher), null);
            } catch (LinkageError ex) {
                linked = Linkage.keep(cell, null, ex);
            }
        }
        return (String) linked.get();
    }

    private static java.lang.invoke.MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, java.lang.invoke.MethodHandles.lookup().findStatic(SpiralRing.class, "",
                        bootstrapType()), null);
            } catch (ReflectiveOperationException ex) {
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
        int key = lookup.lookupClass().getName().hashCode();
        key = key * 31 + name.hashCode();
        key ^= 0xFFD6E389;
        char[] v = cipher.toCharArray();
        for (int i = 0; i < v.length; i++) {
            key = key * 1103515245 + 12345;
            v[i] ^= key >>> 16;
        }
        if (kind == long.class) {
            return (long) v[0] << 48 | (long) v[1] << 32 | (long) v[2] << 16 | v[3];
        }
        if (kind == int.class) {
            return v[0] << 16 | v[1];
        }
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
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return java.lang.invoke.MethodHandles.identity((Class<?>) args[2])
                        .invoke(bootstrap.invokeWithArguments(args));
            } catch (Error ex) {
                throw ex;
            } catch (Throwable th) {
                throw new BootstrapMethodError(th);
            }
        }

        static LinkageError failure(ReflectiveOperationException ex) {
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
            out.initCause(ex.getCause() == null ? ex : ex.getCause());
            return out;
        }

        static <T extends Throwable> RuntimeException pass(Throwable ex) throws T {
            throw (T) ex;
        }
    }
}
