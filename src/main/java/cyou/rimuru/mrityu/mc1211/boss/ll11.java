/*
 * Reacts to commands typed by players who may be in a boss fight. A command line is unwrapped and
 * its first word is matched against a fixed set of names. A matching player who is not spectating
 * is dropped from the ledger of the nearest fight they are in. A matching spectator is instead
 * queued under their UUID, with the linked boss UUID as the value, and tickPending later puts them
 * back into that boss's ledger once they are ready; snapshot and restore copy that queue out and
 * back. Every text constant comes from a per-index cell in the nested Link class, filled on first
 * use and cached, failures included.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class ll11 {
    /**
     * Set.of rejects duplicates and nulls, so class initialisation throws if any two of these 28
     * resolved names are equal or any lookup fails. Input is lowercased and prefix-stripped before
     * the contains test, so a name holding uppercase letters can never match.
     */
    private static final Set<String> commandNames = Set.of(commandName1(),commandName2(),commandName3(),commandName4(),commandName5(),commandName6(),commandName7(),commandName8(),commandName9(),commandName10(),commandName11(),commandName12(),commandName13(),commandName14(),commandName15(),commandName16(),commandName17(),commandName18(),commandName19(),commandName20(),commandName21(),commandName22(),commandName23(),commandName24(),commandName25(),commandName26(),commandName27(),commandName28());
    /**
     * Maps a player UUID to the UUID of the boss they were linked to when they ran a command while
     * spectating. A player has at most one entry, and a later command overwrites the boss id.
     */
    private static final Map<UUID, UUID> pendingSpectators = new HashMap<>();
    /**
     * Int read from Link cell 0 during class initialisation, after commandNames has been built,
     * since static fields initialise in source order.
     */
    static final int tokenBase = tokenBase$();

    private ll11() {
    }

    /**
     * Order matters here. The exempt-subcommand check runs before the spectator test, so an exempt
     * line is ignored for everyone. Spectators are only queued, never dropped, and a player with
     * no boss range containing them is left untouched.
     */
    public static void handleCommand(ServerPlayer player, String commandLine) {
        // Null when the line is blank after unwrapping or the wrapper scan gives up, which the
        // next check treats as an untracked command.
        String commandName = parseCommandName(commandLine);
        if (commandName == null || !commandNames.contains(commandName) || isExempt(commandLine)) return;
        if (player.isSpectator()) {
            if (!isSpectatorExempt(commandLine)) rememberSpectator(player);
            return;
        }
        MrityuBoss encounter = findNearest(player);
        if (encounter != null) encounter.getBrain().dropFromLedger(player);
    }

    /**
     * Queues the spectator only when their linked boss is still registered, not removed and not
     * defeated, so tickPending never starts from a boss that was already gone.
     */
    private static void rememberSpectator(ServerPlayer player) {
        UUID encounterId = FightLookup.linkedBoss(player);
        // A player with no link yields null, and the registry lookup is skipped.
        MrityuBoss encounter = encounterId == null ? null : BossRegistry.get(encounterId);
        if (encounter == null || encounter.isRemoved() || encounter.isDefeated()) return;
        pendingSpectators.put(player.getUUID(), encounterId);
        // The player's display name is the only argument to the resolved joinMessage pattern.
        MrityuDemo.LOGGER.info(joinMessage(), new Object[]{player.getName().getString()});
    }

    /**
     * Each call walks every pending entry once. An entry leaves the queue in only two ways. Either
     * its boss is unknown to the server after the tick counter passes 1200, or every readiness
     * test passes and the player is put back in the ledger.
     */
    static void tickPending(MinecraftServer server) {
        if (pendingSpectators.isEmpty()) return;
        // The explicit iterator lets entries be removed mid-walk with iterator.remove, without a
        // ConcurrentModificationException from the HashMap.
        for (var iterator = pendingSpectators.entrySet().iterator(); iterator.hasNext();) {
            var entry = iterator.next();
            // While the tick count is 1200 or less, an entry whose boss is unknown is kept; only
            // later is it dropped.
            if (!BossRegistry.isKnown(server, entry.getValue()) && server.getTickCount() > 1200) {
                iterator.remove();
                continue;
            }
            var encounter = BossRegistry.get(entry.getValue());
            var player = server.getPlayerList().getPlayer(entry.getKey());
            // A failed test only skips the entry for this call. A player who is offline, dead,
            // still spectating, in another level or unreachable is retried later, and a defeated
            // boss that is still known also keeps its entry.
            if (encounter == null || encounter.isDefeated() || player == null || player.isSpectator() || !player.isAlive() || player.level() != encounter.level() || !ReachablePlayers.isReachable(player)) continue;
            iterator.remove();
            // The entry is removed before the player is re-added, so one successful pass adds them
            // just once.
            encounter.getBrain().setInLedger(player, true);
        }
    }

    /**
     * Returns an independent HashMap copy, so later queue changes do not show in it, nor the
     * reverse.
     */
    static Map<UUID, UUID> snapshot() {
        return new HashMap<>(pendingSpectators);
    }

    /**
     * Replaces the whole queue rather than merging, so restore(snapshot()) gives back the same
     * pairs.
     */
    static void restore(Map<UUID, UUID> state) {
        pendingSpectators.clear();
        pendingSpectators.putAll(state);
    }

    /**
     * Returns the start index of the first chain separator outside single or double quotes, or -1
     * if there is none. Inside a quote, a backslash skips the next character and only the same
     * quote character closes it. So in say "a \" b" the escaped quote does not end the string.
     */
    private static int findSeparator(String commandLine) {
        char quote = 0;
        // Only positions with at least five characters left are tested, matching the five
        // characters stripWrappers skips after a hit. The separator constant must be that long for
        // the two to agree.
        for (int i = 0; i + 5 <= commandLine.length(); i++) {
            char character = commandLine.charAt(i);
            if (quote != 0) {
                // The extra increment steps past the escaped character, so it cannot close the
                // quote.
                if (character == '\\') i++;
                else if (character == quote) quote = 0;
                continue;
            }
            // A quote opens only outside another quote, so an apostrophe inside double quotes is
            // plain text.
            if (character == '"' || character == '\'') quote = character;
            else if (commandLine.startsWith(chainSeparator(), i)) return i;
        }
        return -1;
    }

    /**
     * True when the second token of the unwrapped line equals the exempt subcommand. A line that
     * is too short or has another root command never matches.
     */
    static boolean isExempt(String commandLine) {
        return exemptSubcommand().equals(parseSubcommand(commandLine));
    }

    /**
     * Uses the same parsing as isExempt, but here either of two subcommands spares a spectator
     * from being queued.
     */
    private static boolean isSpectatorExempt(String commandLine) {
        String subcommand = parseSubcommand(commandLine);
        return exemptFirst().equals(subcommand) || exemptSecond().equals(subcommand);
    }

    /**
     * Returns the second token of the unwrapped, lowercased line, but only when the first token,
     * without its prefix, is the root command. Otherwise it returns null, which equals none of the
     * exempt constants.
     */
    private static String parseSubcommand(String commandLine) {
        String unwrapped = stripWrappers(commandLine);
        if (unwrapped == null) return null;
        // String.split takes a regular expression and drops trailing empty tokens, so a line
        // ending in the pattern can leave fewer than two parts.
        String[] parts = unwrapped.toLowerCase(Locale.ROOT).split(subcommandSplit());
        return parts.length < 2 || !rootCommand().equals(stripPrefix(parts[0])) ? null : parts[1];
    }

    /**
     * The test uses prefixStart but the cut length comes from prefixValue, so the two constants
     * together decide how many leading characters go.
     */
    private static String stripPrefix(String commandName) {
        return commandName.startsWith(prefixStart()) ? commandName.substring(prefixValue().length()) : commandName;
    }

    /**
     * Takes the word before the first space, lowercases it with the root locale, then strips the
     * prefix. For example, Foo in "Foo bar" becomes foo before stripping. Using the root locale
     * keeps the result independent of the server's default locale.
     */
    static String parseCommandName(String commandLine) {
        String unwrapped = stripWrappers(commandLine);
        if (unwrapped == null) return null;
        int separator = unwrapped.indexOf(' ');
        String commandName = separator < 0 ? unwrapped : unwrapped.substring(0, separator);
        return stripPrefix(commandName.toLowerCase(Locale.ROOT));
    }

    /**
     * Peels leading wrappers and ignored lead words off the line. Each round drops one leading
     * wrapper character. Then, if the first word (minus an optional prefix) is one of the two
     * ignored words, it skips past the next unquoted chain separator and repeats. Returns the rest
     * in its original case, or null when the text empties, no separator follows an ignored word,
     * or eight rounds pass.
     */
    private static String stripWrappers(String commandLine) {
        String command = commandLine.trim();
        // The round limit bounds the work on a line chaining many ignored words; past it, the line
        // counts as no command.
        for (int i = 0; i < 8; i++) {
            if (command.startsWith(wrapperChar())) {
                // Only one character is removed whatever the constant's length, and the rest is
                // trimmed again.
                command = command.substring(1).trim();
            }
            if (command.isEmpty()) return null;
            int separator = command.indexOf(' ');
            String commandName = (separator < 0 ? command : command.substring(0, separator)).toLowerCase(Locale.ROOT);
            // As in stripPrefix, the test and the cut length come from two separate constants.
            if (commandName.startsWith(wrapperPrefix())) commandName = commandName.substring(wrapperPrefixValue().length());
            if (!commandName.equals(ignoredWord1()) && !commandName.equals(ignoredWord2())) return command;
            int ignoredEnd = findSeparator(command);
            if (ignoredEnd < 0) return null;
            // Adds five to step over the separator itself before trimming.
            command = command.substring(ignoredEnd + 5).trim();
        }
        return null;
    }

    /**
     * Among undefeated bosses in the player's level whose fight range includes the player, returns
     * the one at the smallest squared distance, or null. The comparison is strict, so on a tie the
     * boss listed first stays. A player outside a ServerLevel gets null.
     */
    static MrityuBoss findNearest(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel level)) return null;
        MrityuBoss selected = null;
        for (MrityuBoss encounter : BossRegistry.undefeatedIn(level)) {
            if (!BossRange.isInFight(encounter, player)) continue;
            if (selected == null || BossRange.distanceSqr(encounter, player) < BossRange.distanceSqr(selected, player)) {
                selected = encounter;
            }
        }
        return selected;
    }

    // Decodes the scrambled constants; found by name and keyed by this class's name.
    private static Object asL(MethodHandles.Lookup lookup, String method, Class<?> type, String constant) {
        // The seed mixes the hash of the lookup class's name with the method name's hash. Because
        // ^ binds looser than +, the XOR mask applies to the whole sum, so changing either name
        // changes every result.
        int key = lookup.lookupClass().getName().hashCode() * 31 + method.hashCode() ^ 0xb057188c;
        char[] bytes = constant.toCharArray();
        for (int i = 0; i < bytes.length; i++) {
            // Each character advances a 32-bit linear congruential state once, wrapping on
            // overflow.
            key = key * 1103515245 + 12345;
            // Compound assignment narrows back to char, so only bits 16 to 31 of the state reach
            // each character.
            bytes[i] ^= key >>> 16;
        }
        // A long is built from four characters of 16 bits each, highest first. Chars widen without
        // sign, so no bits spill upward.
        if (type == long.class) return (long) bytes[0] << 48 | (long) bytes[1] << 32 | (long) bytes[2] << 16 | bytes[3];
        // An int is built from two characters, high then low.
        if (type == int.class) return bytes[0] << 16 | bytes[1];
        // Any other type is returned as interned text, so equal results share one String.
        return new String(bytes).intern();
    }

    /**
     * The first call resolves an int through the bootstrap handle into cell 0. A LinkageError is
     * stored too, so later reads rethrow it instead of retrying.
     */
    private static int tokenBase$() {
        var link = Link.cells.get(0);
        // keep uses compare-and-set, so two threads resolving at once both return whichever Link
        // was stored first.
        if (link == null) try { link = Link.keep(0, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null); } catch (LinkageError error) { link = Link.keep(0, null, error); }
        return (int) link.get();
    }
    /**
     * Cell 1 caches the bootstrap handle, a static method of this class found by the type from
     * bootstrapType. A failed lookup becomes the matching LinkageError and is cached like any
     * other result.
     */
    private static MethodHandle bootstrapHandle() {
        var link = Link.cells.get(1);
        if (link == null) try { link = Link.keep(1, MethodHandles.lookup().findStatic(ll11.class, "", bootstrapType()), null); } catch (ReflectiveOperationException nativeError) { link = Link.keep(1, null, Link.failure(nativeError)); } catch (LinkageError error) { link = Link.keep(1, null, error); }
        return (MethodHandle) link.get();
    }
    /**
     * Same parameter list as asL: Lookup, String, Class and String, returning Object.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }
    /**
     * Each accessor down to ignoredWord2 repeats this pattern with its own cell, so commandNameN
     * reads cell N+1. A new accessor needs an unused index below the array size.
     */
    private static String commandName1() {
        var link = Link.cells.get(2);
        if (link == null) try { link = Link.keep(2, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(2, null, error); }
        return (String) link.get();
    }
    private static String commandName2() {
        var link = Link.cells.get(3);
        if (link == null) try { link = Link.keep(3, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(3, null, error); }
        return (String) link.get();
    }
    private static String commandName3() {
        var link = Link.cells.get(4);
        if (link == null) try { link = Link.keep(4, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(4, null, error); }
        return (String) link.get();
    }
    private static String commandName4() {
        var link = Link.cells.get(5);
        if (link == null) try { link = Link.keep(5, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(5, null, error); }
        return (String) link.get();
    }
    private static String commandName5() {
        var link = Link.cells.get(6);
        if (link == null) try { link = Link.keep(6, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(6, null, error); }
        return (String) link.get();
    }
    private static String commandName6() {
        var link = Link.cells.get(7);
        if (link == null) try { link = Link.keep(7, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(7, null, error); }
        return (String) link.get();
    }
    private static String commandName7() {
        var link = Link.cells.get(8);
        if (link == null) try { link = Link.keep(8, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(8, null, error); }
        return (String) link.get();
    }
    private static String commandName8() {
        var link = Link.cells.get(9);
        if (link == null) try { link = Link.keep(9, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(9, null, error); }
        return (String) link.get();
    }
    private static String commandName9() {
        var link = Link.cells.get(10);
        if (link == null) try { link = Link.keep(10, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(10, null, error); }
        return (String) link.get();
    }
    private static String commandName10() {
        var link = Link.cells.get(11);
        if (link == null) try { link = Link.keep(11, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(11, null, error); }
        return (String) link.get();
    }
    private static String commandName11() {
        var link = Link.cells.get(12);
        if (link == null) try { link = Link.keep(12, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(12, null, error); }
        return (String) link.get();
    }
    private static String commandName12() {
        var link = Link.cells.get(13);
        if (link == null) try { link = Link.keep(13, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(13, null, error); }
        return (String) link.get();
    }
    private static String commandName13() {
        var link = Link.cells.get(14);
        if (link == null) try { link = Link.keep(14, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(14, null, error); }
        return (String) link.get();
    }
    private static String commandName14() {
        var link = Link.cells.get(15);
        if (link == null) try { link = Link.keep(15, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(15, null, error); }
        return (String) link.get();
    }
    private static String commandName15() {
        var link = Link.cells.get(16);
        if (link == null) try { link = Link.keep(16, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(16, null, error); }
        return (String) link.get();
    }
    private static String commandName16() {
        var link = Link.cells.get(17);
        if (link == null) try { link = Link.keep(17, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(17, null, error); }
        return (String) link.get();
    }
    private static String commandName17() {
        var link = Link.cells.get(18);
        if (link == null) try { link = Link.keep(18, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(18, null, error); }
        return (String) link.get();
    }
    private static String commandName18() {
        var link = Link.cells.get(19);
        if (link == null) try { link = Link.keep(19, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(19, null, error); }
        return (String) link.get();
    }
    private static String commandName19() {
        var link = Link.cells.get(20);
        if (link == null) try { link = Link.keep(20, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(20, null, error); }
        return (String) link.get();
    }
    private static String commandName20() {
        var link = Link.cells.get(21);
        if (link == null) try { link = Link.keep(21, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(21, null, error); }
        return (String) link.get();
    }
    private static String commandName21() {
        var link = Link.cells.get(22);
        if (link == null) try { link = Link.keep(22, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(22, null, error); }
        return (String) link.get();
    }
    private static String commandName22() {
        var link = Link.cells.get(23);
        if (link == null) try { link = Link.keep(23, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(23, null, error); }
        return (String) link.get();
    }
    private static String commandName23() {
        var link = Link.cells.get(24);
        if (link == null) try { link = Link.keep(24, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(24, null, error); }
        return (String) link.get();
    }
    private static String commandName24() {
        var link = Link.cells.get(25);
        if (link == null) try { link = Link.keep(25, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(25, null, error); }
        return (String) link.get();
    }
    private static String commandName25() {
        var link = Link.cells.get(26);
        if (link == null) try { link = Link.keep(26, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(26, null, error); }
        return (String) link.get();
    }
    private static String commandName26() {
        var link = Link.cells.get(27);
        if (link == null) try { link = Link.keep(27, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(27, null, error); }
        return (String) link.get();
    }
    private static String commandName27() {
        var link = Link.cells.get(28);
        if (link == null) try { link = Link.keep(28, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(28, null, error); }
        return (String) link.get();
    }
    private static String commandName28() {
        var link = Link.cells.get(29);
        if (link == null) try { link = Link.keep(29, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(29, null, error); }
        return (String) link.get();
    }
    /**
     * Cell 30 holds the log pattern used when a spectator is queued.
     */
    private static String joinMessage() {
        var link = Link.cells.get(30);
        if (link == null) try { link = Link.keep(30, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(30, null, error); }
        return (String) link.get();
    }
    /**
     * Cell 31 holds the text findSeparator searches for.
     */
    private static String chainSeparator() {
        var link = Link.cells.get(31);
        if (link == null) try { link = Link.keep(31, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(31, null, error); }
        return (String) link.get();
    }
    /**
     * Cell 32 is compared with a lowercased token, so only a lowercase value can match.
     */
    private static String exemptSubcommand() {
        var link = Link.cells.get(32);
        if (link == null) try { link = Link.keep(32, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(32, null, error); }
        return (String) link.get();
    }
    /**
     * Cells 33 and 34 hold the two subcommands that keep a spectator out of the queue.
     */
    private static String exemptFirst() {
        var link = Link.cells.get(33);
        if (link == null) try { link = Link.keep(33, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(33, null, error); }
        return (String) link.get();
    }
    private static String exemptSecond() {
        var link = Link.cells.get(34);
        if (link == null) try { link = Link.keep(34, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(34, null, error); }
        return (String) link.get();
    }
    /**
     * Cell 35 is used by split as a regular expression, not as literal text.
     */
    private static String subcommandSplit() {
        var link = Link.cells.get(35);
        if (link == null) try { link = Link.keep(35, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(35, null, error); }
        return (String) link.get();
    }
    /**
     * Cell 36 is matched against the first token after prefix stripping.
     */
    private static String rootCommand() {
        var link = Link.cells.get(36);
        if (link == null) try { link = Link.keep(36, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(36, null, error); }
        return (String) link.get();
    }
    /**
     * Cells 37 and 38 drive stripPrefix: the first for the test, the second for the cut length.
     */
    private static String prefixStart() {
        var link = Link.cells.get(37);
        if (link == null) try { link = Link.keep(37, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(37, null, error); }
        return (String) link.get();
    }
    private static String prefixValue() {
        var link = Link.cells.get(38);
        if (link == null) try { link = Link.keep(38, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(38, null, error); }
        return (String) link.get();
    }
    /**
     * Cell 39 is matched with startsWith, yet exactly one character is dropped on a hit.
     */
    private static String wrapperChar() {
        var link = Link.cells.get(39);
        if (link == null) try { link = Link.keep(39, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(39, null, error); }
        return (String) link.get();
    }
    /**
     * Cells 40 and 41 play the same test and cut roles for the first word inside stripWrappers.
     */
    private static String wrapperPrefix() {
        var link = Link.cells.get(40);
        if (link == null) try { link = Link.keep(40, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(40, null, error); }
        return (String) link.get();
    }
    private static String wrapperPrefixValue() {
        var link = Link.cells.get(41);
        if (link == null) try { link = Link.keep(41, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(41, null, error); }
        return (String) link.get();
    }
    /**
     * Cells 42 and 43 are the two lead words that stripWrappers skips, along with the separator
     * after them.
     */
    private static String ignoredWord1() {
        var link = Link.cells.get(42);
        if (link == null) try { link = Link.keep(42, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(42, null, error); }
        return (String) link.get();
    }
    private static String ignoredWord2() {
        var link = Link.cells.get(43);
        if (link == null) try { link = Link.keep(43, Link.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { link = Link.keep(43, null, error); }
        return (String) link.get();
    }
    /**
     * Immutable holder of one cell's outcome: a resolved value, a LinkageError, or both as passed
     * to keep.
     */
    private static final class Link {
        /**
         * Forty-four cells, indices 0 to 43; any other index throws IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Link> cells = new AtomicReferenceArray<>(44);
        final Object value;
        final LinkageError error;
        Link(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }
        static Link keep(int cell, Object value, LinkageError error) {
            // Only the first write to a cell sticks. A later one is discarded and the earlier Link
            // returned, so every caller sees one outcome per cell.
            cells.compareAndSet(cell, null, new Link(value, error));
            return cells.get(cell);
        }
        /**
         * A stored failure is rethrown on every call, so a constant that failed once keeps failing
         * while the class is loaded.
         */
        Object get() {
            if (this.error != null) throw error;
            return this.value;
        }
        /**
         * Invokes a bootstrap that must return a CallSite whose target type equals the third
         * argument. Errors pass through unchanged; other throwables become a BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... parameters) {
            try {
                Object site = bootstrap.invokeWithArguments(parameters);
                if (!(site instanceof CallSite callSite)) throw new ClassCastException();
                if (!callSite.getTarget().type().equals(parameters[2])) throw new WrongMethodTypeException();
                return site;
            } catch (Error error) { throw error; } catch (Throwable nativeError) { throw new BootstrapMethodError(nativeError); }
        }
        static Object constant(MethodHandle bootstrap, Object... parameters) {
            try {
                // The bootstrap must take at least two parameters with a Lookup first; otherwise
                // it fails before being called.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
                // Passing the result through an identity handle of the requested type converts it.
                // For int.class an Integer is unboxed and reboxed, while a value of the wrong type
                // throws and surfaces as a BootstrapMethodError.
                return MethodHandles.identity((Class<?>) parameters[2]).invoke(bootstrap.invokeWithArguments(parameters));
            } catch (Error error) { throw error; } catch (Throwable nativeError) { throw new BootstrapMethodError(nativeError); }
        }
        /**
         * Maps a reflective failure to a LinkageError. An existing LinkageError cause is returned
         * as is. Otherwise access, missing-method and missing-field cases get their own subtypes,
         * and anything else becomes IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException nativeError) {
            if (nativeError.getCause() instanceof LinkageError error) return error;
            LinkageError error = new IncompatibleClassChangeError(nativeError.getMessage());
            if (nativeError instanceof IllegalAccessException) error = new IllegalAccessError(nativeError.getMessage());
            if (nativeError instanceof NoSuchMethodException) error = new NoSuchMethodError(nativeError.getMessage());
            if (nativeError instanceof NoSuchFieldException) error = new NoSuchFieldError(nativeError.getMessage());
            // The cause is the wrapped exception's own cause when it has one, else the exception
            // itself, so the trace keeps the underlying reason.
            error.initCause(nativeError.getCause() == null ? nativeError : nativeError.getCause());
            return error;
        }
        /**
         * The cast to a type variable is erased, so any Throwable, checked ones included, is
         * thrown without a throws clause naming it. The RuntimeException return type lets a caller
         * write throw pass(error).
         */
        static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
            throw (T) error;
        }
    }
}
