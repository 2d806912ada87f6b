/*
 * Produces deterministic pseudo-random values from integer coordinates and a seed: a mixed int
 * hash, a double in [0, 1), a long-to-int seed fold, and a jittered point per lattice cell built
 * from two unit hashes. The five multipliers used in mixing are ints computed on first use by
 * invoking a static method handle. They are cached in an array of Linkage cells that stores either
 * the value or the LinkageError raised, so a failed computation is rethrown on every later call.
 */
package cyou.rimuru.mrityu.mc1211.boss.attack;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * A tiny deterministic hash, used to jitter positions identically for the same inputs.
 */
public final class IIll {
  private IIll() {
  }

  /** Deterministic integer hash of coordinates and a seed. */
  public static int hash(int x, int y, int seed) {
    // * binds tighter than ^, so this is seed ^ (x * c0) ^ (y * c1). The next lines each XOR in a
    // right-shifted copy and multiply, spreading high bits into low ones.
    int h = seed ^ x * constant0() ^ y * constant1();
    h = (h ^ h >>> 16) * constant2();
    h = (h ^ h >>> 15) * constant3();
    return h ^ h >>> 16;
  }

  /** A deterministic value in {@code [0, 1)} for {@code (x, y, seed, salt)}. */
  public static double unitHash(int x, int y, int seed, int salt) {
    // The salt is multiplied and XORed into the seed, so each salt gives its own stream. Salt 0
    // leaves the seed unchanged, because 0 times anything is 0.
    int h = hash(x, y, seed ^ salt * constant4());
    // Keeps the top 24 bits, unsigned, and divides by 2^24, so h = 0 gives 0.0 and h = -1 gives
    // 16777215 / 16777216, just below 1.
    return (h >>> 8) / 16_777_216.0;
  }

  /** Folds a {@code long} seed into an {@code int} for {@link #hash}. */
  public static int foldSeed(long seed) {
    // XORs the high half of the long into the low half. For example, seed (1L << 32) | 5 gives 5 ^
    // 1 = 4.
    return (int) (seed ^ seed >>> 32);
  }

  /**
   * A jittered position in cell {@code (cellX, cellY)} of a lattice of spacing {@code cellSize},
   * returned as {@code [x, z]} (offset from the cell centre within {@code ±jitter}).
   */
  public static double[] jitteredPoint(
      int cellX, int cellY, int seed, double cellSize, double jitter) {
    // The spread is expressed in cell units so that multiplying by cellSize afterwards keeps the
    // offset within ±jitter. A cellSize of zero makes extent non-finite and the coordinates NaN.
    double extent = 2.0 * jitter / cellSize;
    // This is an absolute coordinate. With cellX 2, cellSize 16, jitter 4 and a unit hash of 0.75,
    // extent is 0.5 and the result is (2 + 0.5 + 0.125) * 16 = 42, which is 2 past the cell centre
    // at 40.
    double dx = (cellX + 0.5 + (unitHash(cellX, cellY, seed, 0) - 0.5) * extent) * cellSize;
    // Salt 1 gives the second axis a draw independent of the first, which uses salt 0.
    double dz = (cellY + 0.5 + (unitHash(cellX, cellY, seed, 1) - 0.5) * extent) * cellSize;
    return new double[] {dx, dz};
  }

  /** Bootstrap that unmasks a constant keyed by the calling class and the given name. */
  private static Object U(
      MethodHandles.Lookup caller, String name, Class<?> type, String encoded) {
    // + binds tighter than ^, so the mask is XORed with the sum of the caller class name's hash
    // times 31 and the name's hash.
    int key =
        (caller.lookupClass().getName().hashCode() * 31
                + name.hashCode()
            ^ 0xe9676d7);
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      key = key * 1103515245 + 12345;
      // Each char is XORed with bits 16 to 31 of the next linear congruential state, which wraps
      // on int overflow.
      chars[index] ^= key >>> 16;
    }
    if (type == long.class) {
      return (((long) chars[0]) << 48)
          | (((long) chars[1]) << 32)
          | (((long) chars[2]) << 16)
          | chars[3];
    }
    if (type == int.class) {
      // An int needs at least two chars, and a long at least four.
      return (chars[0] << 16) | chars[1];
    }
    return new String(chars).intern();
  }

  private static int constant0() {
    // Cell 0 belongs to constant0, cell 1 holds the handle, and constant1 to constant4 use cells 2
    // to 5. A stored error is rethrown by get.
    Linkage linked = Linkage.cells.get(0);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                0,
                Linkage.constant(
                    handle0(), MethodHandles.lookup(), "", int.class, ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(0, null, error);
      }
    }
    // Casting the stored Object to int unboxes the Integer that Linkage.constant produced for
    // int.class.
    return (int) linked.get();
  }

  private static MethodHandle handle0() {
    // The handle is looked up once, and its outcome, whether handle or error, is shared by all
    // five constants.
    Linkage linked = Linkage.cells.get(1);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                1,
                MethodHandles.lookup()
                    .findStatic(
                        IIll.class,
                        "",
                        type0()),
                null);
      } catch (ReflectiveOperationException error) {
        linked = Linkage.keep(1, null, Linkage.failure(error));
      } catch (LinkageError error) {
        linked = Linkage.keep(1, null, error);
      }
    }
    return (MethodHandle) linked.get();
  }

  private static MethodType type0() {
    return MethodType.methodType(
        Object.class,
        new Class<?>[] {
          MethodHandles.Lookup.class, String.class, Class.class, String.class
        });
  }

  private static int constant1() {
    Linkage linked = Linkage.cells.get(2);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                2,
                Linkage.constant(
                    handle0(), MethodHandles.lookup(), "", int.class, ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(2, null, error);
      }
    }
    return (int) linked.get();
  }

  private static int constant2() {
    Linkage linked = Linkage.cells.get(3);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                3,
                Linkage.constant(
                    handle0(), MethodHandles.lookup(), "", int.class, ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(3, null, error);
      }
    }
    return (int) linked.get();
  }

  private static int constant3() {
    Linkage linked = Linkage.cells.get(4);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                4,
                Linkage.constant(
                    handle0(), MethodHandles.lookup(), "", int.class, ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(4, null, error);
      }
    }
    return (int) linked.get();
  }

  private static int constant4() {
    Linkage linked = Linkage.cells.get(5);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                5,
                Linkage.constant(
                    handle0(), MethodHandles.lookup(), "", int.class, ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(5, null, error);
      }
    }
    return (int) linked.get();
  }

  private static final class Linkage {
    /**
     * The array length of 6 matches the five constants plus the handle slot.
     */
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(6);
    final Object value;
    final LinkageError error;

    Linkage(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }

    static Linkage keep(int index, Object value, LinkageError error) {
      // Only the first outcome offered for a slot is kept, and every caller returns that one.
      cells.compareAndSet(index, null, new Linkage(value, error));
      return cells.get(index);
    }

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

    static Object constant(MethodHandle bootstrap, Object... arguments) {
      try {
        if (bootstrap.type().parameterCount() < 2
            || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
          throw new BootstrapMethodError();
        }
        // For int.class, the Object result is unboxed. A non-Integer result throws
        // ClassCastException, which is wrapped in BootstrapMethodError.
        return MethodHandles.identity((Class<?>) arguments[2])
            .invoke(bootstrap.invokeWithArguments(arguments));
      } catch (Error error) {
        throw error;
      } catch (Throwable thrown) {
        throw new BootstrapMethodError(thrown);
      }
    }

    static LinkageError failure(ReflectiveOperationException thrown) {
      LinkageError error;
      if (thrown.getCause() instanceof LinkageError) {
        return (LinkageError) thrown.getCause();
      }
      // A reflective failure without a LinkageError cause becomes IncompatibleClassChangeError,
      // unless it is an access, method or field failure, which gets the specific error type.
      error = new IncompatibleClassChangeError(thrown.getMessage());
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
