/*
 * Keeps two on/off flags read from a properties file in the game's config directory, and reparses
 * only when the file's modification time changes. isEnabled is the entry point and runs refresh on
 * each call, so edits to the file apply on the next call. A negative time stamp makes refresh
 * write default file content instead of parsing. The path, starting stamp, fallback stamps,
 * property keys, defaults and file text are constants resolved lazily through the Linkage cells.
 * Each is cached once with its value or error.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class IlIIl {
    /**
     * Resolved during class initialization. A failure to load the file name makes this class fail
     * to initialize.
     */
    private static final Path path = GameFolders.get().configDirectory().resolve(loadString0());
    /**
     * The last stamp seen. A file whose stamp equals this is not parsed again, including on the
     * first call if it matches the loaded constant.
     */
    private static long lastModified = loadLong1();
    /**
     * Both flags stay true until a file is parsed successfully.
     */
    private static boolean enabled = true;
    private static boolean secondFlag = true;

    private IlIIl() {}

    /**
     * Each call checks the file system before returning, because refresh runs first.
     */
    public static boolean isEnabled() {
        refresh();
        return enabled;
    }

    /**
     * Checks the file's last-modified timestamp and re-parses the file only
     * when it has changed.
     */
    private static void refresh() {
        long modified;
        try {
            // A missing file yields the constant from loadLong2, and an I/O error yields the one
            // from loadLong3. Which branch below they reach depends on those values.
            modified = Files.exists(path) ? Files.getLastModifiedTime(path).toMillis() : loadLong2();
        } catch (IOException exception) {
            modified = loadLong3();
        }
        // An unchanged stamp returns at once, so a file is parsed once per change.
        if (modified == lastModified) return;
        if (modified < 0) {
            lastModified = modified;
            writeDefaults();
            return;
        }
        Properties properties = new Properties();
        // A read failure leaves lastModified untouched, so the same stamp still differs on the
        // next call.
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (IOException exception) {
            return; // keep the current flags and read the file again next time
        }
        // The stamp is stored only after a successful load, and the flags are set from the parsed
        // properties.
        lastModified = modified;
        // A flag turns false only when its trimmed value equals the loaded string, ignoring case.
        // A missing key falls back to the loaded default, and any other value leaves the flag
        // true.
        enabled = !properties.getProperty(loadString5(), loadString6()).trim().equalsIgnoreCase(loadString4());
        secondFlag = !properties.getProperty(loadString8(), loadString9()).trim().equalsIgnoreCase(loadString7());
    }

    private static void writeDefaults() {
        try {
            // Parent directories are created first so the writer can open the file on a fresh
            // install.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                // The five default pieces are written in this order, forming the whole file.
                writer.write(loadString10());
                writer.write(loadString11());
                writer.write(loadString12());
                writer.write(loadString13());
                writer.write(loadString14());
            }
            // Recording the new file's stamp means the next refresh sees an equal stamp. The
            // defaults just written are therefore not parsed, and the flags keep their current
            // values.
            lastModified = Files.getLastModifiedTime(path).toMillis();
        } catch (IOException ignored) {
            // A failed write leaves the flags as they are.
        }
    }

    private static final class Linkage {
        /**
         * Sixteen cells. Cell 1 holds the bootstrap handle and each other cell holds one loader's
         * constant.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(16);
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
    private static Object mx(MethodHandles.Lookup lookup, String secret, Class<?> kind, String cipher) {
        int state = lookup.lookupClass().getName().hashCode() * 31 + secret.hashCode() ^ 0xfac7280e;
        char[] text = cipher.toCharArray();
        for (int index = 0; index < text.length; index++) { state = state * 1103515245 + 12345;
            text[index] ^= state >>> 16; }
        if (kind == long.class) return ((long) text[0] << 48) | ((long) text[1] << 32) | ((long) text[2] << 16) | text[3];
        if (kind == int.class) return (text[0] << 16) | text[1]; return new String(text).intern();
    }
    private static String loadString0() { Linkage linkage = Linkage.cells.get(0); if (linkage == null) { try {
                linkage = Linkage.keep(0, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                        ""), null); } catch (LinkageError error) { linkage = Linkage.keep(0, null, error); } }
        return (String) linkage.get(); }
    /**
     * Caches the handle in cell 1, which every loader below calls before resolving its own cell.
     */
    private static MethodHandle bootstrapHandle() { Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) { try { linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(IlIIl.class,
                        "", bootstrapType()), null); } catch (ReflectiveOperationException error) {
                linkage = Linkage.keep(1, null, Linkage.failure(error)); } catch (LinkageError error) {
                linkage = Linkage.keep(1, null, error); } } return (MethodHandle) linkage.get(); }
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters); }
    /**
     * From here on, loaders numbered 1 and up use the cell one above their number, because cell 1
     * holds the bootstrap handle.
     */
    private static long loadLong1() { Linkage linkage = Linkage.cells.get(2); if (linkage == null) { try {
                linkage = Linkage.keep(2, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null); } catch (LinkageError error) { linkage = Linkage.keep(2, null, error); } }
        return (long) linkage.get(); }
    /**
     * Cell 3. This is the stamp refresh uses when the file does not exist.
     */
    private static long loadLong2() { Linkage linkage = Linkage.cells.get(3); if (linkage == null) { try {
                linkage = Linkage.keep(3, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null); } catch (LinkageError error) { linkage = Linkage.keep(3, null, error); } }
        return (long) linkage.get(); }
    /**
     * Cell 4. This is the stamp refresh uses when reading the time stamp throws.
     */
    private static long loadLong3() { Linkage linkage = Linkage.cells.get(4); if (linkage == null) { try {
                linkage = Linkage.keep(4, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null); } catch (LinkageError error) { linkage = Linkage.keep(4, null, error); } }
        return (long) linkage.get(); }
    /**
     * Cell 5. This is the value that turns enabled off when matched.
     */
    private static String loadString4() { Linkage linkage = Linkage.cells.get(5); if (linkage == null) {
            try { linkage = Linkage.keep(5, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                ""), null); } catch (LinkageError error) { linkage = Linkage.keep(5, null, error); } }
        return (String) linkage.get(); }
    /**
     * Cells 6 and 7 hold the key and default for the enabled flag.
     */
    private static String loadString5() { Linkage linkage = Linkage.cells.get(6); if (linkage == null) {
            try { linkage = Linkage.keep(6, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                ""), null); } catch (LinkageError error) { linkage = Linkage.keep(6, null, error); } }
        return (String) linkage.get(); }
    private static String loadString6() { Linkage linkage = Linkage.cells.get(7); if (linkage == null) {
            try { linkage = Linkage.keep(7, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                ""), null); } catch (LinkageError error) { linkage = Linkage.keep(7, null, error); } }
        return (String) linkage.get(); }
    /**
     * Cells 8 to 10 hold the off value, key and default for the second flag.
     */
    private static String loadString7() { Linkage linkage = Linkage.cells.get(8); if (linkage == null) {
            try { linkage = Linkage.keep(8, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                ""), null); } catch (LinkageError error) { linkage = Linkage.keep(8, null, error); } }
        return (String) linkage.get(); }
    private static String loadString8() { Linkage linkage = Linkage.cells.get(9); if (linkage == null) {
            try { linkage = Linkage.keep(9, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                ""), null); } catch (LinkageError error) { linkage = Linkage.keep(9, null, error); } }
        return (String) linkage.get(); }
    private static String loadString9() { Linkage linkage = Linkage.cells.get(10); if (linkage == null) {
            try { linkage = Linkage.keep(10, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                ""), null); } catch (LinkageError error) { linkage = Linkage.keep(10, null, error); } }
        return (String) linkage.get(); }
    /**
     * Cells 11 to 15 hold the five pieces that writeDefaults writes in order.
     */
    private static String loadString10() { Linkage linkage = Linkage.cells.get(11); if (linkage == null) {
            try { linkage = Linkage.keep(11, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                ""), null); } catch (LinkageError error) { linkage = Linkage.keep(11, null, error); } }
        return (String) linkage.get(); }
    private static String loadString11() { Linkage linkage = Linkage.cells.get(12); if (linkage == null) {
            try { linkage = Linkage.keep(12, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                ""), null); } catch (LinkageError error) { linkage = Linkage.keep(12, null, error); } }
        return (String) linkage.get(); }
    private static String loadString12() { Linkage linkage = Linkage.cells.get(13); if (linkage == null) {
            try { linkage = Linkage.keep(13, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                ""), null); } catch (LinkageError error) { linkage = Linkage.keep(13, null, error); } }
        return (String) linkage.get(); }
    private static String loadString13() { Linkage linkage = Linkage.cells.get(14); if (linkage == null) {
            try { linkage = Linkage.keep(14, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                ""), null); } catch (LinkageError error) { linkage = Linkage.keep(14, null, error); } }
        return (String) linkage.get(); }
    /**
     * The last cell, 15. Adding a loader would need a larger cells array.
     */
    private static String loadString14() { Linkage linkage = Linkage.cells.get(15); if (linkage == null) {
            try { linkage = Linkage.keep(15, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                ""), null); } catch (LinkageError error) { linkage = Linkage.keep(15, null, error); } }
        return (String) linkage.get(); }
}
