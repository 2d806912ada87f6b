/*
 * Registers boss attacks by passing one AttackRegistry to seventeen move methods in a fixed order,
 * each through runGuarded, so a Throwable from one move is reported on the context and the
 * remaining moves still run. Each move's label comes from a constantN method. That method computes
 * its String by invoking a static method handle with a lookup, a name, a type and an encoded
 * argument, then stores the outcome in a shared array of Linkage cells. A cell holds either the
 * value or the LinkageError raised while computing it, so later calls return that same value or
 * rethrow that same error.
 */
package cyou.rimuru.mrityu.mc1211.boss.attack;

import cyou.rimuru.mrityu.mc1211.boss.attack.moves.Il1I;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.Ill1;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.IllI;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.Illl;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.function.Consumer;

public final class IIl1 {
  /**
   * The class has only static members, and the private constructor keeps it from being
   * instantiated.
   */
  private IIl1() {
  }

  /**
   * Each label argument is evaluated before runGuarded enters its try block. A LinkageError from a
   * constantN method therefore escapes registerAll and skips every move after it.
   */
  public static void registerAll(AttackRegistry context) {
    runGuarded(context, constant0(), IlI1::addBossAttacks);
    runGuarded(context, constant1(), Il1I::addAttacks);
    runGuarded(context, constant2(), cyou.rimuru.mrityu.mc1211.boss.attack.moves.IlII::addAttacks);
    runGuarded(context, constant3(), cyou.rimuru.mrityu.mc1211.boss.attack.moves.II1l::addAttacks);
    runGuarded(context, constant4(), cyou.rimuru.mrityu.mc1211.boss.attack.moves.IIlI::addAttacks);
    runGuarded(context, constant5(), cyou.rimuru.mrityu.mc1211.boss.attack.moves.IlIl::addAttacks);
    runGuarded(context, constant6(), IllI::addAttacks);
    runGuarded(context, constant7(), cyou.rimuru.mrityu.mc1211.boss.attack.moves.IIIl::addAttacks);
    runGuarded(context, constant8(), Illl::addAttacks);
    runGuarded(context, constant9(), cyou.rimuru.mrityu.mc1211.boss.attack.moves.II11::addAttacks);
    runGuarded(context, constant10(), Ill1::addAttacks);
    runGuarded(context, constant11(), cyou.rimuru.mrityu.mc1211.boss.attack.moves.IIII::addAttacks);
    runGuarded(context, constant12(), cyou.rimuru.mrityu.mc1211.boss.attack.moves.IIll::addAttacks);
    runGuarded(context, constant13(), cyou.rimuru.mrityu.mc1211.boss.attack.moves.IIl1::addAttacks);
    runGuarded(context, constant14(), cyou.rimuru.mrityu.mc1211.boss.attack.moves.III1::addAttacks);
    runGuarded(context, constant15(), cyou.rimuru.mrityu.mc1211.boss.attack.moves.II1I::addAttacks);
    runGuarded(context, constant16(), cyou.rimuru.mrityu.mc1211.boss.attack.moves.IlI1::attack);
  }

  /** Runs one move, reporting a failure through the context instead of propagating it. */
  private static void runGuarded(AttackRegistry context, String id, Consumer<AttackRegistry> move) {
    // Catching Throwable also covers Errors thrown by a move, so even those end up as a report
    // rather than aborting registration.
    try {
      move.accept(context);
    } catch (Throwable t) {
      // The report text is constant18, then the move's label, then constant17, then the
      // throwable's toString. The failure itself is not rethrown.
      context.reportFailure(constant18() + id + constant17() + t);
    }
  }

  /** Bootstrap that unmasks a constant keyed by the calling class and the given name. */
  private static Object h(
      MethodHandles.Lookup caller, String name, Class<?> type, String encoded) {
    // Since + binds tighter than ^, the fixed mask is XORed with the sum of the caller class
    // name's hash times 31 and the name's hash. The same caller and name therefore always give the
    // same starting key.
    int key =
        (caller.lookupClass().getName().hashCode() * 31
                + name.hashCode()
            ^ (int) 0xbfde3bedL);
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      // This is a linear congruential step that wraps on int overflow. Starting from key 1, it
      // gives 1103527590, and 1103527590 >>> 16 is 16838.
      key = key * 1103515245 + 12345;
      // Only bits 16 to 31 of the state reach the char, because the compound assignment narrows
      // the shifted int to 16 bits.
      chars[index] ^= key >>> 16;
    }
    // A long is built big-endian from the first four chars, so encoded must have at least four
    // chars or an ArrayIndexOutOfBoundsException is thrown.
    if (type == long.class) {
      return (((long) chars[0]) << 48)
          | (((long) chars[1]) << 32)
          | (((long) chars[2]) << 16)
          | chars[3];
    }
    if (type == int.class) {
      // An int takes its high half from chars[0] and its low half from chars[1], so two chars are
      // needed.
      return (chars[0] << 16) | chars[1];
    }
    // Any other requested type gets the unmasked text as an interned String.
    return new String(chars).intern();
  }

  private static String constant0() {
    // Cell 0 belongs to constant0. On a miss, the value is computed and offered to the cell, and
    // whatever the cell then holds is used.
    Linkage linked = Linkage.cells.get(0);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                0,
                Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""),
                null);
      } catch (LinkageError error) {
        // Storing the error makes every later call rethrow it instead of recomputing.
        linked = Linkage.keep(0, null, error);
      }
    }
    // If the cell holds an error, get rethrows it here. The cast assumes the stored value is a
    // String, which Linkage.constant enforces through the type argument.
    return (String) linked.get();
  }

  private static MethodHandle handle0() {
    // Cell 1 holds the method handle shared by every constant method, so the reflective lookup
    // runs only until one outcome is stored.
    Linkage linked = Linkage.cells.get(1);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                1,
                MethodHandles.lookup()
                    .findStatic(
                        IIl1.class,
                        "",
                        type0()),
                null);
      } catch (ReflectiveOperationException error) {
        // Reflective exceptions are converted by Linkage.failure so the cell can store them as a
        // LinkageError and get can rethrow them unchecked.
        linked = Linkage.keep(1, null, Linkage.failure(error));
      } catch (LinkageError error) {
        linked = Linkage.keep(1, null, error);
      }
    }
    return (MethodHandle) linked.get();
  }

  /**
   * This is the bootstrap signature (Lookup, String, Class, String) returning Object, which is the
   * shape h has.
   */
  private static MethodType type0() {
    return MethodType.methodType(
        Object.class,
        new Class<?>[] {
          MethodHandles.Lookup.class, String.class, Class.class, String.class
        });
  }

  private static String constant1() {
    // For N of 1 or more, constantN uses cell N+1, because cell 1 is taken by the handle. For
    // example, constant1 uses cell 2 and constant18 uses cell 19.
    Linkage linked = Linkage.cells.get(2);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                2,
                Linkage.constant(
                    handle0(),
                    MethodHandles.lookup(),
                    "",
                    String.class,
                    ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(2, null, error);
      }
    }
    return (String) linked.get();
  }

  private static String constant2() {
    Linkage linked = Linkage.cells.get(3);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                3,
                Linkage.constant(
                    handle0(),
                    MethodHandles.lookup(),
                    "",
                    String.class,
                    ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(3, null, error);
      }
    }
    return (String) linked.get();
  }

  private static String constant3() {
    Linkage linked = Linkage.cells.get(4);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                4,
                Linkage.constant(
                    handle0(),
                    MethodHandles.lookup(),
                    "",
                    String.class,
                    ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(4, null, error);
      }
    }
    return (String) linked.get();
  }

  private static String constant4() {
    Linkage linked = Linkage.cells.get(5);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                5,
                Linkage.constant(
                    handle0(),
                    MethodHandles.lookup(),
                    "",
                    String.class,
                    ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(5, null, error);
      }
    }
    return (String) linked.get();
  }

  private static String constant5() {
    Linkage linked = Linkage.cells.get(6);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                6,
                Linkage.constant(
                    handle0(),
                    MethodHandles.lookup(),
                    "",
                    String.class,
                    ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(6, null, error);
      }
    }
    return (String) linked.get();
  }

  private static String constant6() {
    Linkage linked = Linkage.cells.get(7);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                7,
                Linkage.constant(
                    handle0(),
                    MethodHandles.lookup(),
                    "",
                    String.class,
                    ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(7, null, error);
      }
    }
    return (String) linked.get();
  }

  private static String constant7() {
    Linkage linked = Linkage.cells.get(8);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                8,
                Linkage.constant(
                    handle0(),
                    MethodHandles.lookup(),
                    "",
                    String.class,
                    ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(8, null, error);
      }
    }
    return (String) linked.get();
  }

  private static String constant8() {
    Linkage linked = Linkage.cells.get(9);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                9,
                Linkage.constant(
                    handle0(),
                    MethodHandles.lookup(),
                    "",
                    String.class,
                    ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(9, null, error);
      }
    }
    return (String) linked.get();
  }

  private static String constant9() {
    Linkage linked = Linkage.cells.get(10);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                10,
                Linkage.constant(
                    handle0(),
                    MethodHandles.lookup(),
                    "",
                    String.class,
                    ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(10, null, error);
      }
    }
    return (String) linked.get();
  }

  private static String constant10() {
    Linkage linked = Linkage.cells.get(11);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                11,
                Linkage.constant(
                    handle0(),
                    MethodHandles.lookup(),
                    "",
                    String.class,
                    ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(11, null, error);
      }
    }
    return (String) linked.get();
  }

  private static String constant11() {
    Linkage linked = Linkage.cells.get(12);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                12,
                Linkage.constant(
                    handle0(),
                    MethodHandles.lookup(),
                    "",
                    String.class,
                    ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(12, null, error);
      }
    }
    return (String) linked.get();
  }

  private static String constant12() {
    Linkage linked = Linkage.cells.get(13);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                13,
                Linkage.constant(
                    handle0(),
                    MethodHandles.lookup(),
                    "",
                    String.class,
                    ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(13, null, error);
      }
    }
    return (String) linked.get();
  }

  private static String constant13() {
    Linkage linked = Linkage.cells.get(14);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                14,
                Linkage.constant(
                    handle0(),
                    MethodHandles.lookup(),
                    "",
                    String.class,
                    ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(14, null, error);
      }
    }
    return (String) linked.get();
  }

  private static String constant14() {
    Linkage linked = Linkage.cells.get(15);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                15,
                Linkage.constant(
                    handle0(),
                    MethodHandles.lookup(),
                    "",
                    String.class,
                    ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(15, null, error);
      }
    }
    return (String) linked.get();
  }

  private static String constant15() {
    Linkage linked = Linkage.cells.get(16);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                16,
                Linkage.constant(
                    handle0(),
                    MethodHandles.lookup(),
                    "",
                    String.class,
                    ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(16, null, error);
      }
    }
    return (String) linked.get();
  }

  /**
   * This label is paired with the last move registered.
   */
  private static String constant16() {
    Linkage linked = Linkage.cells.get(17);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                17,
                Linkage.constant(
                    handle0(),
                    MethodHandles.lookup(),
                    "",
                    String.class,
                    ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(17, null, error);
      }
    }
    return (String) linked.get();
  }

  /**
   * Supplies the text placed between the move label and the throwable in a failure report.
   */
  private static String constant17() {
    Linkage linked = Linkage.cells.get(18);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                18,
                Linkage.constant(
                    handle0(),
                    MethodHandles.lookup(),
                    "",
                    String.class,
                    ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(18, null, error);
      }
    }
    return (String) linked.get();
  }

  /**
   * Supplies the leading text of a failure report. Cell 19 is the last of the 20 cells, so a
   * further constant would need the array enlarged.
   */
  private static String constant18() {
    Linkage linked = Linkage.cells.get(19);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                19,
                Linkage.constant(
                    handle0(),
                    MethodHandles.lookup(),
                    "",
                    String.class,
                    ""),
                null);
      } catch (LinkageError error) {
        linked = Linkage.keep(19, null, error);
      }
    }
    return (String) linked.get();
  }

  /**
   * Holds a one-time outcome, either a value or the LinkageError raised while producing it, with
   * the other field null.
   */
  private static final class Linkage {
    /**
     * There are 20 slots: index 0 is constant0, index 1 is the handle, and indexes 2 to 19 are
     * constant1 to constant18.
     */
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(20);
    final Object value;
    final LinkageError error;

    Linkage(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }

    static Linkage keep(int index, Object value, LinkageError error) {
      // compareAndSet installs an outcome only into an empty slot. A thread that loses the race
      // discards its own result and gets the winner's, even if one stored an error and the other a
      // value.
      cells.compareAndSet(index, null, new Linkage(value, error));
      return cells.get(index);
    }

    Object get() {
      if (error != null) {
        // The stored error is rethrown as the same instance on every call.
        throw error;
      }
      return value;
    }

    /**
     * arguments[2] is the requested type, following the lookup and the name. The bootstrap must
     * return a CallSite whose target has exactly that type.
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
        // Errors pass through unchanged, while checked and runtime exceptions are wrapped in
        // BootstrapMethodError. Callers therefore only have to catch LinkageError.
        throw error;
      } catch (Throwable thrown) {
        throw new BootstrapMethodError(thrown);
      }
    }

    static Object constant(MethodHandle bootstrap, Object... arguments) {
      try {
        // The bootstrap must take at least two parameters and the first must be a Lookup.
        // Otherwise the call fails before the handle is invoked.
        if (bootstrap.type().parameterCount() < 2
            || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
          throw new BootstrapMethodError();
        }
        // identity on the requested type converts the bootstrap's Object result to that type. A
        // result of the wrong class throws ClassCastException, which is wrapped below.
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
      // A LinkageError already present as the cause is returned as it is, without wrapping.
      if (thrown.getCause() instanceof LinkageError) {
        return (LinkageError) thrown.getCause();
      }
      // IncompatibleClassChangeError is the default, replaced by the matching error for access,
      // method and field failures. For example, a NoSuchMethodException with no cause becomes a
      // NoSuchMethodError with the same message, caused by that exception.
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
