/*
 * Plays a looping client sound at the altar while the client site state is in mode 1 with positive
 * charge and a known site Y. One instance at a time is kept in a static field: ensurePlaying
 * starts it and stopIfPlaying ends it. Each tick eases its volume and pitch toward values derived
 * from the charge, and it stops itself once it is no longer wanted and has faded out. The sound's
 * namespace and path are resolved through the same lazy linkage cache as Hooks, with three slots.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

public final class LoopingSound extends AbstractTickableSoundInstance
{
    /**
     * Built during class initialization; an Error from linking the namespace or path constants
     * aborts initialization, and the class cannot be used afterwards.
     */
    private static final ResourceLocation location = ResourceLocation.fromNamespaceAndPath(constant0(), constant1());
    private static final SoundEvent event = SoundEvent.createVariableRangeEvent(location);
    /**
     * Only one instance plays at a time; ensurePlaying checks this field before creating another.
     */
    private static LoopingSound instance;
    /**
     * Smoothed loudness that tick moves toward its target; starts at 0 so the sound fades in.
     */
    private float level;

    /**
     * The close flag is fixed at creation, so a player who later walks away keeps hearing it
     * unattenuated until the sound restarts.
     */
    private LoopingSound(final Vec3 pos, final boolean close)
    {
        super(event, SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
        this.looping = true;
        this.delay = 0;
        // Starts near silence rather than at full volume; tick raises it gradually from level.
        this.volume = 0.001F;
        this.pitch = pitchFor(ClientSiteState.getCharge());
        if (close)
        {
            // Relative with no attenuation and coordinates left at zero places the sound on the
            // listener, so it plays at full level wherever the player stands.
            this.relative = true;
            this.attenuation = Attenuation.NONE;
        }
        else
        {
            this.x = pos.x;
            this.y = pos.y;
            this.z = pos.z;
        }
    }

    public static void ensurePlaying(final Minecraft minecraft)
    {
        // A sound that stopped itself in tick is still referenced here; clearing it lets a new one
        // start.
        if (instance != null && instance.isStopped()) instance = null;
        if (instance != null || !shouldPlay()) return;
        // Skips playing when the sound manager has no event registered for this location.
        if (minecraft.getSoundManager().getSoundEvent(location) == null) return;

        final Vec3 pos = Vec3.atCenterOf(SiteGeometry.altarPos(ClientSiteState.getSiteY()));
        final double range = 6.0;
        // Compares squared distances: range 6 means within 36, e.g. a player 5 blocks from the
        // altar centre gives 25 and is treated as close.
        instance = new LoopingSound(pos, minecraft.player != null && minecraft.player.position().distanceToSqr(pos) <= range * range);
        minecraft.getSoundManager().play(instance);
    }

    static void stopIfPlaying()
    {
        if (instance == null) return;
        Minecraft.getInstance().getSoundManager().stop(instance);
        instance = null;
    }

    private static boolean shouldPlay()
    {
        return ClientSiteState.hasSite()
                && ClientSiteState.getMode() == 1
                && ClientSiteState.getCharge() > 0
                && ClientSiteState.getSiteY() != -1;
    }

    /**
     * Maps charge linearly: 0 gives 0.75, 32 gives 1.0, 64 gives 1.25; nothing here limits the
     * result for larger values.
     */
    private static float pitchFor(final int speed)
    {
        return 0.75F + 0.5F * speed / 64.0F;
    }

    @Override
    public void tick()
    {
        final boolean wanted = shouldPlay();
        // Example: charge 32 gives ratio 0.5 and target 0.30 + 0.35 = 0.65, or about 0.358 while
        // the charge is falling.
        final float ratio = ClientSiteState.getCharge() / 64.0F;
        final float target = wanted
                ? (0.30F + 0.70F * ratio) * (ClientSiteState.isChargeFalling() ? 0.55F : 1.0F)
                : 0.0F;
        // Mode 2 always fails shouldPlay, so the target is 0 and the level halves each tick;
        // otherwise it rises at 25% and falls at 12% of the gap per tick, e.g. level 0 toward 0.65
        // moves to 0.1625.
        final float rate = ClientSiteState.getMode() == 2 ? 0.50F : target > level ? 0.25F : 0.12F;
        level += (target - level) * rate;

        // Stops only once fading has made it nearly silent, so losing the conditions never cuts
        // the sound off abruptly.
        if (!wanted && level < 0.01F)
        {
            this.stop();
            return;
        }

        // Kept at or above the same 0.001 floor the constructor starts from.
        volume = Math.max(0.001F, level);
        // Moves 30% of the way to the charge-derived pitch each tick, so pitch changes glide.
        pitch += (pitchFor(ClientSiteState.getCharge()) - pitch) * 0.30F;
    }

    // Bootstrap that decodes an embedded constant, keyed on the lookup class and the constant's name.
    private static Object oA(final MethodHandles.Lookup lookup, final String name, final Class<?> type, final String encoded)
    {
        // Same decoding as Hooks.nfG except for the fixed mask in the seed.
        int state = (lookup.lookupClass().getName().hashCode() * 31 + name.hashCode()) ^ 0x2D947D42;
        final char[] buffer = encoded.toCharArray();
        for (int i = 0; i < buffer.length; i++)
        {
            state = state * 1103515245 + 12345;
            buffer[i] ^= (char) (state >>> 16);
        }
        if (type == long.class)
        {
            return ((long) buffer[0] << 48)
                    | ((long) buffer[1] << 32)
                    | ((long) buffer[2] << 16)
                    | buffer[3];
        }
        if (type == int.class)
        {
            return (buffer[0] << 16) | buffer[1];
        }
        return new String(buffer).intern();
    }

    // Caches each linked constant or the error raised while linking it.
    private static final class Linkage
    {
        /**
         * Slots: 0 for the namespace, 1 for the bootstrap handle, 2 for the path.
         */
        static final java.util.concurrent.atomic.AtomicReferenceArray<Linkage> cells = new java.util.concurrent.atomic.AtomicReferenceArray<>(3);
        final Object value;
        final LinkageError error;

        Linkage(final Object value, final LinkageError error)
        {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(final int id, final Object value, final LinkageError error)
        {
            // First stored result wins; racing callers all get back the same cached Linkage.
            cells.compareAndSet(id, null, new Linkage(value, error));
            return cells.get(id);
        }

        Object get()
        {
            if (error != null) throw error;
            return value;
        }

        static Object site(final MethodHandle target, final Object... args)
        {
            try
            {
                final Object site = target.invokeWithArguments(args);
                if (!(site instanceof java.lang.invoke.CallSite call)) throw new ClassCastException();
                if (!call.getTarget().type().equals(args[2])) throw new java.lang.invoke.WrongMethodTypeException();
                return site;
            }
            catch (final Error error)
            {
                throw error;
            }
            catch (final Throwable error)
            {
                throw new BootstrapMethodError(error);
            }
        }

        static Object constant(final MethodHandle target, final Object... args)
        {
            try
            {
                // Rejects a target whose first parameter is not Lookup before invoking it.
                if (target.type().parameterCount() < 2 || target.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) args[2]).invoke(target.invokeWithArguments(args));
            }
            catch (final Error error)
            {
                throw error;
            }
            catch (final Throwable error)
            {
                throw new BootstrapMethodError(error);
            }
        }

        static LinkageError failure(final ReflectiveOperationException error)
        {
            // Reflective failures become the matching LinkageError, or the existing LinkageError
            // cause.
            if (error.getCause() instanceof LinkageError cause) return cause;
            LinkageError out = new IncompatibleClassChangeError(error.getMessage());
            if (error instanceof IllegalAccessException) out = new IllegalAccessError(error.getMessage());
            if (error instanceof NoSuchMethodException) out = new NoSuchMethodError(error.getMessage());
            if (error instanceof NoSuchFieldException) out = new NoSuchFieldError(error.getMessage());
            out.initCause(error.getCause() == null ? error : error.getCause());
            return out;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(final Throwable error) throws T
        {
            throw (T) error;
        }

    }

    /**
     * Namespace for location; the result or the link error is cached in slot 0.
     */
    private static String constant0()
    {
        Linkage link = Linkage.cells.get(0);
        if (link == null)
        {
            try
            {
                link = Linkage.keep(0, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (final LinkageError error)
            {
                link = Linkage.keep(0, null, error);
            }
        }
        return (String) link.get();
    }

    private static MethodHandle bootstrapHandle()
    {
        Linkage link = Linkage.cells.get(1);
        if (link == null)
        {
            try
            {
                // Looks up a static method of this class with the bootstrapType signature.
                link = Linkage.keep(1, MethodHandles.lookup().findStatic(LoopingSound.class, "", bootstrapType()), null);
            }
            catch (final ReflectiveOperationException error)
            {
                link = Linkage.keep(1, null, Linkage.failure(error));
            }
            catch (final LinkageError error)
            {
                link = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) link.get();
    }

    private static MethodType bootstrapType()
    {
        return MethodType.methodType(
                Object.class,
                new Class<?>[] { MethodHandles.Lookup.class, String.class, Class.class, String.class }
        );
    }

    /**
     * Path for location, cached in slot 2.
     */
    private static String constant1()
    {
        Linkage link = Linkage.cells.get(2);
        if (link == null)
        {
            try
            {
                link = Linkage.keep(2, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (final LinkageError error)
            {
                link = Linkage.keep(2, null, error);
            }
        }
        return (String) link.get();
    }
}
