package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public final class IlII1 implements lII1 {
    private static int pickColor(IlIl ctx) {
        return ctx.for__2() >= 4 ? -793933 : -1777712;
    }

    @Override
    public void do__2(IlIl ctx) {
        IlI1 batch = ctx.if__9();
        float progress = ctx.do__10();
        renderSlots(ctx, batch, progress);
    }

    private static void renderSlots(IlIl ctx, IlI1 batch, float progress) {
        int limit = Math.min(12, ctx.byte_());
        for (int index = 0; index < limit; index++) {
            if (!ctx.byte__2(index)) continue;
            if (progress < 18.0f || progress > 94.0f) continue;

            Vec3 finalPos = ctx.do__19(index);
            Vec3 pos = slotPosition(ctx, finalPos, progress, index);

            float fade = IllI.do_((progress - 26.0f) / 6.0f)
                    * (1f - IllI.do_((progress - 86.0f) / 4.0f));
            if (fade > 0.02f) {
                float pulse = 0.75f + 0.25f * (float) Math.sin(progress * 0.25 + index);
                float alpha = 0.55f * fade * pulse;
                batch.do__5(pos.add(0.0, -1.0, 0.0), finalPos.add(0.0, 0.1, 0.0), 0.22f,
                        IlII.if_(pickColor(ctx), alpha), IlII.if_(pickColor(ctx), 0.10f * fade), I1II.int__2).do_();
            }

            if (ctx.do__11(92.0f)) {
                renderOrb(ctx, finalPos, index);
            }
        }
    }

    // Slot marker position above its final position, over the course of the animation.
    static Vec3 slotPosition(IlIl ctx, Vec3 finalPos, float progress, int index) {
        float lift = IllI.do__5(progress, 82.0f, 89.0f, 90.0f);
        float slam = IllI.do__2(3, (progress - 89.0f) / 3.0f);
        float settle = IllI.do_((progress - 95.0f) / 10.0f);

        double y = 10.0 + lift * 4.0 - 8.6 * slam * (1.0 - settle) + 8.0 * settle;
        return finalPos.add(0.0, y, 0.0);
    }

    private static void renderOrb(IlIl ctx, Vec3 finalPos, int index) {
        Minecraft minecraft = Minecraft.getInstance();
        IIl1 blockState = minecraft.level == null ? IIl1.do_
                : II1I.do_(minecraft.level, finalPos).do__3();

        l1lI.do__3(ctx, finalPos, blockState,
                ctx.byte_() > 6 ? 3.5f : 5.5f,
                ctx.do__15() + loadLong0() * index);

        ctx.do__26().do__5(
                finalPos.add(0.0, 0.3, 0.0), new Vector3f(0.0f, 1.0f, 0.0f), ctx.byte_() > 6 ? 14 : 28,
                0.55f, 16.0f, 0.6f, l1lI.do_(blockState),
                I1lI.IIIl.try_, I1II.int__2);

        ctx.do__27().if__4(92.0f, loadString1(), 2.0f, 1.0f,
                ctx.do__29().new_(finalPos));
    }

    @Override
    public void do_(IlIl ctx, I11I batch) {
        float preview = ctx.if__4(92.0f, 5.0f);
        if (preview > 0.01f) {
            batch.do__4(0.6f * preview, 0.45f * preview);
        }
    }

    @Override
    public void do__3(Il1I model, int verticesPerModel) {
        model.do_(verticesPerModel);
        float a = 0.75f;
        float ar = 0.16f;
        model.do__2(-a, -a, a, -a, ar);
        model.do__2(a, -a, a, a, ar);
        model.do__2(a, a, -a, a, ar);
        model.do__2(-a, a, -a, -a, ar);
        model.do__5(-0.25f, -0.15f, 0.08f);
        model.do__5(0.25f, -0.15f, 0.08f);
        model.do__4(0f, 0.45f, 0.3f, 0.07f, 0.55f, 0.95f);
    }

    @Override
    public int do__4() {
        return 10;
    }

    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(3);
        final Object value; final LinkageError error;
        Linkage(Object value, LinkageError error) { this.value = value; this.error = error; }
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error)); return cells.get(cell);
        }
        Object get() { if (error != null) throw error; return value; }
        static Object site(MethodHandle bootstrap, Object... args) {
            try { Object site = bootstrap.invokeWithArguments(args);
                if (!(site instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) site).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
                return site; } catch (Error e) { throw e; } catch (Throwable e) { throw new BootstrapMethodError(e); }
        }
        static Object constant(MethodHandle bootstrap, Object... args) {
            try { if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) { throw e; } catch (Throwable e) { throw new BootstrapMethodError(e); }
        }
        static LinkageError failure(ReflectiveOperationException exception) {
            if (exception.getCause() instanceof LinkageError) return (LinkageError) exception.getCause();
            LinkageError failure = new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException) failure = new IllegalAccessError(exception.getMessage());
            if (exception instanceof NoSuchMethodException) failure = new NoSuchMethodError(exception.getMessage());
            if (exception instanceof NoSuchFieldException) failure = new NoSuchFieldError(exception.getMessage());
            failure.initCause(exception.getCause() == null ? exception : exception.getCause()); return failure;
        }
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T { throw (T) throwable; }
    }
    // Bootstrap that decodes this class's encoded constants; looked up by name.
    private static Object fj(MethodHandles.Lookup lookup, String secret, Class<?> kind, String cipher) {
        int state = lookup.lookupClass().getName().hashCode() * 31 + secret.hashCode() ^ 0xf86d5d3a;
        char[] text = cipher.toCharArray();
        for (int index = 0; index < text.length; index++) { state = state * 1103515245 + 12345;
            text[index] ^= state >>> 16; }
        if (kind == long.class) return ((long) text[0] << 48) | ((long) text[1] << 32) | ((long) text[2] << 16) | text[3];
        if (kind == int.class) return (text[0] << 16) | text[1]; return new String(text).intern();
    }
    private static long loadLong0() { Linkage linkage = Linkage.cells.get(0); if (linkage == null) { try {
                linkage = Linkage.keep(0, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null); } catch (LinkageError error) { linkage = Linkage.keep(0, null, error); } }
        return (long) linkage.get(); }
    private static MethodHandle bootstrapHandle() { Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) { try { linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(IlII1.class,
                        "", bootstrapType()), null); } catch (ReflectiveOperationException error) {
                linkage = Linkage.keep(1, null, Linkage.failure(error)); } catch (LinkageError error) {
                linkage = Linkage.keep(1, null, error); } } return (MethodHandle) linkage.get(); }
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters); }
    private static String loadString1() { Linkage linkage = Linkage.cells.get(2); if (linkage == null) {
            try { linkage = Linkage.keep(2, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                ""), null); } catch (LinkageError error) { linkage = Linkage.keep(2, null, error); } }
        return (String) linkage.get(); }
}
