/*
 * Registers one boss attack that telegraphs a wave shape on each of two sides, and supplies that
 * wave's fixed parameters and its seed-driven angle. `attack` builds the definition from text and
 * int values fetched by the constant accessors, and hands `waveFor` to the builder as the shape
 * factory. `waveFor` turns each context's seed into an index through `mix`, and `wave` turns that
 * index into a `TelegraphShape.Wave`. Each accessor resolves its value once through a bootstrap
 * handle and stores the value or the `LinkageError` in the shared `Linkage.cells` array, and later
 * calls replay that stored outcome.
 */
package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

import cyou.rimuru.mrityu.mc1211.boss.attack.AttackAnchor;
import cyou.rimuru.mrityu.mc1211.boss.attack.TelegraphShape;
import cyou.rimuru.mrityu.mc1211.boss.attack.IIll;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackDefinition;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackRegistry;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class IlI1 {
	/**
	 * Set during class initialization through `intConstant0`, so a stored `LinkageError` surfaces
	 * as a failure to initialize this class.
	 */
	public static final int FIRST_INT = intConstant0();
	public static final double SPEED = 2.5;
	public static final double WIDTH = 0.6;
	public static final double FRICTION = 0.9;
	public static final double RANGE = 60.0;
	public static final double LIFETIME = 300.0;
	public static final double DAMAGE = 18.75;
	private static final double RADIUS = 10.0;
	public static final int SECOND_INT = intConstant1();
	public static final double SCALE = 2.25;
	private static final double TAU = 6.283185307179586;

	private IlI1() {
	}

	/**
	 * Sets a windup of 60 ticks and a length of 80 ticks, aimed with `groundAt(-60)`.
	 * `telegraphFrom` is called once per pass, after that pass's side call, and both passes use
	 * the same `waveFor` factory and arguments.
	 */
	public static void attack(AttackRegistry attacks) {
		AttackDefinition.Builder builder = AttackDefinition.builder(AttackDefinition.AttackKind.for_, 13, stringConstant5())
				.textPair(stringConstant3(), stringConstant4())
				.thirdText(stringConstant2())
				.windupTicks(60)
				.lengthTicks(80)
				.aim(AttackAnchor.groundAt(-60));
		// Two passes: the first follows firstSide(), the second follows secondSide()
		for (int pass = 0; pass < 2; pass++) {
			if (pass == 0) {
				builder.firstSide();
			} else {
				builder.secondSide();
			}
			builder.telegraphFrom(0, 26, IlI1::waveFor, 20.0F, 0.0D, 0);
		}
		attacks.add(builder
				.pick()
				.pickedAtTiers(4)
				.int__2()
				.new_()
				.try_()
				.byte_()
				.build());
	}

	/**
	 * Narrows a long seed to the int index that `wave` takes, delegating entirely to
	 * `IIll.foldSeed`.
	 */
	public static int mix(long value) {
		return IIll.foldSeed(value);
	}

	/**
	 * XORs the index with a stored constant before hashing, then scales by `TAU / 4` (a quarter
	 * turn). For example, a hash value of 0.5 gives 0.5 × 6.2832 / 4 ≈ 0.785 radians.
	 */
	public static double angleOf(int index) {
		return IIll.unitHash(0, 0, index ^ intConstant6(), 0) * TAU / 4.0D;
	}

	/**
	 * Every parameter is a class constant except the index and the angle derived from it, so two
	 * calls with the same index build equal waves.
	 */
	public static TelegraphShape.Wave wave(int index) {
		return new TelegraphShape.Wave(
				0,
				index,
				SPEED,
				WIDTH,
				FRICTION,
				RANGE,
				LIFETIME,
				DAMAGE,
				true,
				RADIUS,
				4,
				SCALE,
				angleOf(index));
	}

	private static TelegraphShape waveFor(AttackDefinition.AttackContext input) {
		// The long multiply and add wrap silently on overflow, and the result is only used as
		// input to `mix`.
		long seed = input.seed() * longConstant7() + longConstant8();
		return wave(mix(seed));
	}

	// Decodes an encoded constant, keyed by the looking-up class and the constant name
	private static Object decode(MethodHandles.Lookup lookup, String name, Class<?> type, String encoded) {
		// The starting state is mixed with `className.hashCode() * 31 + name.hashCode()`, so the
		// same encoded text yields different characters for each looking-up class and name.
		int x = 0xecbae356;
		char[] chars = encoded.toCharArray();
		x ^= lookup.lookupClass().getName().hashCode() * 31 + name.hashCode();
		for (int i = 0; i < chars.length; i++) {
			// One linear congruential step per character. The cast on the next line keeps bits 16
			// to 31 of the state as the XOR mask.
			x = x * 1103515245 + 12345;
			chars[i] ^= (char) (x >>> 16);
		}
		if (type == long.class) {
			// Packs the first four characters, 16 bits each, from high to low. This needs at least
			// four characters, or indexing throws.
			return ((long) chars[0] << 48) | ((long) chars[1] << 32) | ((long) chars[2] << 16) | chars[3];
		}
		if (type == int.class) {
			// Packs two 16-bit characters into one int, with the first character as the high half.
			return (chars[0] << 16) | chars[1];
		}
		// Any type other than `long` or `int` gets the decoded text as an interned `String`.
		return new String(chars).intern();
	}

	private static int intConstant0() {
		// Slot 0 is read first, so the bootstrap runs only while the slot is empty. A failure is
		// stored like a value and is rethrown by every later `get`.
		Linkage linked = Linkage.cells.get(0);
		try {
			if (linked == null) {
				linked = Linkage.keep(0,
						Linkage.constant(
								bootstrapHandle(),
								MethodHandles.lookup(),
								"",
								int.class,
								""),
						null);
			}
		} catch (LinkageError error) {
			linked = Linkage.keep(0, null, error);
		}
		// Unboxes the stored `Integer`.
		return (int) linked.get();
	}

	private static MethodHandle bootstrapHandle() {
		// The bootstrap handle is cached in slot 1. A `ReflectiveOperationException` from the
		// lookup is turned into a `LinkageError` by `failure` and stored like any other failure.
		Linkage linked = Linkage.cells.get(1);
		try {
			if (linked == null) {
				linked = Linkage.keep(1, MethodHandles.lookup().findStatic(IlI1.class, "", bootstrapType()), null);
			}
		} catch (ReflectiveOperationException error) {
			linked = Linkage.keep(1, null, Linkage.failure(error));
		} catch (LinkageError error) {
			linked = Linkage.keep(1, null, error);
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType bootstrapType() {
		// Describes `(Lookup, String, Class, String) -> Object`, which is the same signature
		// `decode` has.
		return MethodType.methodType(
				Object.class,
				MethodHandles.Lookup.class,
				String.class,
				Class.class,
				String.class);
	}

	/**
	 * Same pattern as `intConstant0`, using slot 2.
	 */
	private static int intConstant1() {
		Linkage linked = Linkage.cells.get(2);
		try {
			if (linked == null) {
				linked = Linkage.keep(2,
						Linkage.constant(
								bootstrapHandle(),
								MethodHandles.lookup(),
								"",
								int.class,
								""),
						null);
			}
		} catch (LinkageError error) {
			linked = Linkage.keep(2, null, error);
		}
		return (int) linked.get();
	}

	/**
	 * Same pattern using slot 3, with `String.class` as the requested type.
	 */
	private static String stringConstant2() {
		Linkage linked = Linkage.cells.get(3);
		try {
			if (linked == null) {
				linked = Linkage.keep(3,
						Linkage.constant(
								bootstrapHandle(),
								MethodHandles.lookup(),
								"",
								String.class,
								""),
						null);
			}
		} catch (LinkageError error) {
			linked = Linkage.keep(3, null, error);
		}
		return (String) linked.get();
	}

	private static String stringConstant3() {
		Linkage linked = Linkage.cells.get(4);
		try {
			if (linked == null) {
				linked = Linkage.keep(4,
						Linkage.constant(
								bootstrapHandle(),
								MethodHandles.lookup(),
								"",
								String.class,
								""),
						null);
			}
		} catch (LinkageError error) {
			linked = Linkage.keep(4, null, error);
		}
		return (String) linked.get();
	}

	private static String stringConstant4() {
		Linkage linked = Linkage.cells.get(5);
		try {
			if (linked == null) {
				linked = Linkage.keep(5,
						Linkage.constant(
								bootstrapHandle(),
								MethodHandles.lookup(),
								"",
								String.class,
								""),
						null);
			}
		} catch (LinkageError error) {
			linked = Linkage.keep(5, null, error);
		}
		return (String) linked.get();
	}

	private static String stringConstant5() {
		Linkage linked = Linkage.cells.get(6);
		try {
			if (linked == null) {
				linked = Linkage.keep(6,
						Linkage.constant(
								bootstrapHandle(),
								MethodHandles.lookup(),
								"",
								String.class,
								""),
						null);
			}
		} catch (LinkageError error) {
			linked = Linkage.keep(6, null, error);
		}
		return (String) linked.get();
	}

	/**
	 * Slot 7 supplies the XOR mask used by `angleOf`.
	 */
	private static int intConstant6() {
		Linkage linked = Linkage.cells.get(7);
		try {
			if (linked == null) {
				linked = Linkage.keep(7,
						Linkage.constant(
								bootstrapHandle(),
								MethodHandles.lookup(),
								"",
								int.class,
								""),
						null);
			}
		} catch (LinkageError error) {
			linked = Linkage.keep(7, null, error);
		}
		return (int) linked.get();
	}

	/**
	 * Slots 8 and 9 supply the multiplier and the addend that `waveFor` applies to the seed.
	 */
	private static long longConstant7() {
		Linkage linked = Linkage.cells.get(8);
		try {
			if (linked == null) {
				linked = Linkage.keep(8,
						Linkage.constant(
								bootstrapHandle(),
								MethodHandles.lookup(),
								"",
								long.class,
								""),
						null);
			}
		} catch (LinkageError error) {
			linked = Linkage.keep(8, null, error);
		}
		return (long) linked.get();
	}

	private static long longConstant8() {
		Linkage linked = Linkage.cells.get(9);
		try {
			if (linked == null) {
				linked = Linkage.keep(9,
						Linkage.constant(
								bootstrapHandle(),
								MethodHandles.lookup(),
								"",
								long.class,
								""),
						null);
			}
		} catch (LinkageError error) {
			linked = Linkage.keep(9, null, error);
		}
		return (long) linked.get();
	}

	private static final class Linkage {
		/**
		 * Ten slots numbered 0 to 9: slot 1 holds the bootstrap handle, and each other slot
		 * belongs to one constant accessor.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(10);
		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static Linkage keep(int id, Object value, LinkageError error) {
			// `compareAndSet` keeps only the first record stored. Re-reading the slot makes a
			// thread that lost a race return the winner's record instead of its own.
			cells.compareAndSet(id, null, new Linkage(value, error));
			return cells.get(id);
		}

		/**
		 * Either throws the stored error or returns the value, which may be null if it was stored
		 * that way.
		 */
		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		/**
		 * Requires the bootstrap to return a `CallSite` whose target type equals `args[2]`. Errors
		 * pass through unchanged, and any other throwable is wrapped in a `BootstrapMethodError`.
		 */
		static Object site(MethodHandle bootstrap, Object... args) {
			try {
				Object site = bootstrap.invokeWithArguments(args);
				if (!(site instanceof CallSite callSite)) {
					throw new ClassCastException();
				}
				if (!callSite.getTarget().type().equals(args[2])) {
					throw new WrongMethodTypeException();
				}
				return site;
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static Object constant(MethodHandle bootstrap, Object... args) {
			try {
				// Rejects handles with fewer than two parameters or whose first parameter is not a
				// `Lookup`.
				if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				// Passing the result through `identity` of the requested type (`args[2]`) forces a
				// conversion to that type. A mismatch throws, and the catch below wraps it in a
				// `BootstrapMethodError`.
				return MethodHandles
						.identity((Class<?>) args[2])
						.invoke(bootstrap.invokeWithArguments(args));
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static LinkageError failure(ReflectiveOperationException cause) {
			// An existing `LinkageError` cause is returned as is. Otherwise the default is
			// `IncompatibleClassChangeError`, replaced by the matching error for access, method or
			// field lookups.
			if (cause.getCause() instanceof LinkageError le) {
				return le;
			}
			LinkageError error = new IncompatibleClassChangeError(cause.getMessage());
			if (cause instanceof IllegalAccessException) {
				error = new IllegalAccessError(cause.getMessage());
			}
			if (cause instanceof NoSuchMethodException) {
				error = new NoSuchMethodError(cause.getMessage());
			}
			if (cause instanceof NoSuchFieldException) {
				error = new NoSuchFieldError(cause.getMessage());
			}
			// Chains the underlying cause when there is one, or else the reflective exception
			// itself.
			error.initCause(cause.getCause() == null ? cause : cause.getCause());
			return error;
		}

		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
			throw (T) t;
		}
	}
}
