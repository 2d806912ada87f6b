/*
 * Creates four items and a jukebox song key when the class initializes: boss, song, combat and
 * tracker. Later, through register, it adds a creative tab that lists them together with block
 * items, and places them in vanilla tabs. Every namespace and path, and the tab's title key, is
 * resolved at run time through LinkCell.cache in the same per-slot way as l1111. An accessor
 * checks its slot; on a miss it runs the slot 1 bootstrap handle through LinkCell.constant and
 * stores the string or the LinkageError once. The static block runs before register's body, so the
 * item fields are set before its lambdas read them.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.JukeboxSong;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.Level;

public final class l111I {
    private static String songItemPath() {
        // Slot 6 holds the song item's path, paired with songItemNamespace in slot 5.
        LinkCell cell = LinkCell.cache.get(6);
        if (cell == null) {
            try {
                // A LinkageError here is stored in slot 6, so every later call rethrows it without
                // running the bootstrap again.
                cell = LinkCell.interceptBootstrap(6, LinkCell.constant(interceptBootstrap(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (LinkageError error) {
                cell = LinkCell.interceptBootstrap(6, null, error);
            }
        }
        return (String)cell.get();
    }
    
    // Bootstrap that decodes an encoded constant, keyed on the calling class and the constant's name
    private static Object fQT(final MethodHandles.Lookup lookup, final String name, final Class<?> type, final String encoded) {
        final char[] charArray = encoded.toCharArray();
        // The decoding matches l1111, but a different class constant is XORed in. The seed
        // therefore depends on this class's name, the constant's name and that constant.
        int seed = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0xff693c55;
        for (int i = 0; i < charArray.length; ++i) {
            seed = seed * 1103515245 + 12345;
            // The char cast keeps bits 16 to 31 of the seed, giving one keystream char per input
            // char.
            charArray[i] ^= (char)(seed >>> 16);
        }
        if (type == Long.TYPE) {
            // A long needs at least four chars and an int at least two, as with 0x1234 and 0x5678
            // giving 0x12345678. Too few chars throws ArrayIndexOutOfBoundsException.
            return ((long)charArray[0] << 48) | ((long)charArray[1] << 32) | ((long)charArray[2] << 16) | charArray[3];
        }
        if (type == Integer.TYPE) {
            return charArray[0] << 16 | charArray[1];
        }
        // Strings are interned, so equal decoded text shares one instance.
        return new String(charArray).intern();
    }
    
    private static MethodType loadTargetBootstrap() {
        // Gives the four-parameter shape, Lookup first, that LinkCell.constant checks for.
        final Class<?>[] array = new Class[4];
        array[0] = MethodHandles.Lookup.class;
        array[1] = String.class;
        array[2] = Class.class;
        array[3] = String.class;
        return MethodType.methodType(Object.class, array);
    }
    
    private static String trackerItemNamespace() {
        // Slot 9 holds the tracker item namespace; with trackerItemPath (slot 10) it names
        // trackerItemKey.
        LinkCell cell = LinkCell.cache.get(9);
        if (cell == null) {
            try {
                cell = LinkCell.interceptBootstrap(9, LinkCell.constant(interceptBootstrap(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (LinkageError error) {
                cell = LinkCell.interceptBootstrap(9, null, error);
            }
        }
        return (String)cell.get();
    }
    
    private static String songItemNamespace() {
        // Slot 5 holds the song item's namespace, kept apart from songNamespace in slot 3, which
        // names the jukebox song.
        LinkCell cell = LinkCell.cache.get(5);
        if (cell == null) {
            try {
                cell = LinkCell.interceptBootstrap(5, LinkCell.constant(interceptBootstrap(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (LinkageError error) {
                cell = LinkCell.interceptBootstrap(5, null, error);
            }
        }
        return (String)cell.get();
    }
    
    private static String songNamespace() {
        // Slot 3 holds the namespace of the jukebox song key that songItem refers to.
        LinkCell cell = LinkCell.cache.get(3);
        if (cell == null) {
            try {
                cell = LinkCell.interceptBootstrap(3, LinkCell.constant(interceptBootstrap(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (LinkageError error) {
                cell = LinkCell.interceptBootstrap(3, null, error);
            }
        }
        return (String)cell.get();
    }
    
    private static String combatItemNamespace() {
        // Slot 7 holds the combat item namespace, paired with combatItemPath in slot 8.
        LinkCell cell = LinkCell.cache.get(7);
        if (cell == null) {
            try {
                cell = LinkCell.interceptBootstrap(7, LinkCell.constant(interceptBootstrap(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (LinkageError error) {
                cell = LinkCell.interceptBootstrap(7, null, error);
            }
        }
        return (String)cell.get();
    }
    
    private static String bossItemNamespace() {
        // Slot 0 holds the boss item namespace and is resolved first in the static block, so a
        // failure here stops initialization before any item is registered.
        LinkCell cell = LinkCell.cache.get(0);
        if (cell == null) {
            try {
                cell = LinkCell.interceptBootstrap(0, LinkCell.constant(interceptBootstrap(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (LinkageError error) {
                cell = LinkCell.interceptBootstrap(0, null, error);
            }
        }
        return (String)cell.get();
    }
    
    private static String trackerItemPath() {
        // Slot 10 holds the tracker item path.
        LinkCell cell = LinkCell.cache.get(10);
        if (cell == null) {
            try {
                cell = LinkCell.interceptBootstrap(10, LinkCell.constant(interceptBootstrap(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (LinkageError error) {
                cell = LinkCell.interceptBootstrap(10, null, error);
            }
        }
        return (String)cell.get();
    }
    
    private static MethodHandle interceptBootstrap() {
        // Slot 1 holds the bootstrap handle used by all thirteen string slots. If the lookup
        // fails, the mapped LinkageError is cached, and every string accessor that misses its own
        // slot fails with it.
        LinkCell cell = LinkCell.cache.get(1);
        if (cell == null) {
            try {
                cell = LinkCell.interceptBootstrap(1, MethodHandles.lookup().findStatic(l111I.class, "", loadTargetBootstrap()), null);
            }
            catch (ReflectiveOperationException ex) {
                cell = LinkCell.interceptBootstrap(1, null, LinkCell.interceptBootstrap(ex));
            }
            catch (LinkageError error) {
                cell = LinkCell.interceptBootstrap(1, null, error);
            }
        }
        return (MethodHandle)cell.get();
    }
    
    private static String combatItemPath() {
        // Slot 8 holds the combat item path.
        LinkCell cell = LinkCell.cache.get(8);
        if (cell == null) {
            try {
                cell = LinkCell.interceptBootstrap(8, LinkCell.constant(interceptBootstrap(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (LinkageError error) {
                cell = LinkCell.interceptBootstrap(8, null, error);
            }
        }
        return (String)cell.get();
    }
    
    private static String bossItemPath() {
        // Slot 2 holds the boss item path.
        LinkCell cell = LinkCell.cache.get(2);
        if (cell == null) {
            try {
                cell = LinkCell.interceptBootstrap(2, LinkCell.constant(interceptBootstrap(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (LinkageError error) {
                cell = LinkCell.interceptBootstrap(2, null, error);
            }
        }
        return (String)cell.get();
    }
    
    public static void register() {
        // Icon and display items are lambdas, so they read the item fields when the game builds
        // the tab rather than at this call. The tab's namespace, path and title key are resolved
        // here, not in the static block.
        RegistryHelper.register(BuiltInRegistries.CREATIVE_MODE_TAB, ResourceLocation.fromNamespaceAndPath(tabNamespace(), tabPath()), ModTabBuilder.builder().title(Component.translatable(tabTitleKey())).icon(() -> new ItemStack(bossItem)).displayItems((itemDisplayParameters, output) -> {
            // The four items of this class are accepted first, then every item returned by
            // IIII1I.getBlockItems(), in that order.
            output.accept(bossItem);
            output.accept(trackerItem);
            output.accept(songItem);
            output.accept(combatItem);
            for (final Item item : IIII1I.getBlockItems()) {
                output.accept(item);
            }
        }).build());
        // The boss item also goes to spawn eggs, the song item to tools and utilities, and the
        // combat item to combat; the tracker item is listed only in the tab above.
        CreativeTabAdditions.tab(CreativeModeTabs.SPAWN_EGGS).addEntries(modEntries -> modEntries.add(bossItem));
        CreativeTabAdditions.tab(CreativeModeTabs.TOOLS_AND_UTILITIES).addEntries(modEntries -> modEntries.add(songItem));
        CreativeTabAdditions.tab(CreativeModeTabs.COMBAT).addEntries(modEntries -> modEntries.add(combatItem));
    }
    
    private static String songPath() {
        // Slot 4 holds the jukebox song path.
        LinkCell cell = LinkCell.cache.get(4);
        if (cell == null) {
            try {
                cell = LinkCell.interceptBootstrap(4, LinkCell.constant(interceptBootstrap(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (LinkageError error) {
                cell = LinkCell.interceptBootstrap(4, null, error);
            }
        }
        return (String)cell.get();
    }
    
    private static String tabTitleKey() {
        // Slot 13 holds the translation key passed to Component.translatable for the tab title.
        LinkCell cell = LinkCell.cache.get(13);
        if (cell == null) {
            try {
                cell = LinkCell.interceptBootstrap(13, LinkCell.constant(interceptBootstrap(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (LinkageError error) {
                cell = LinkCell.interceptBootstrap(13, null, error);
            }
        }
        return (String)cell.get();
    }
    
    private static String tabNamespace() {
        // Slot 11 holds the tab namespace, first resolved when register runs.
        LinkCell cell = LinkCell.cache.get(11);
        if (cell == null) {
            try {
                cell = LinkCell.interceptBootstrap(11, LinkCell.constant(interceptBootstrap(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (LinkageError error) {
                cell = LinkCell.interceptBootstrap(11, null, error);
            }
        }
        return (String)cell.get();
    }
    
    private static String tabPath() {
        // Slot 12 holds the tab path.
        LinkCell cell = LinkCell.cache.get(12);
        if (cell == null) {
            try {
                cell = LinkCell.interceptBootstrap(12, LinkCell.constant(interceptBootstrap(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (LinkageError error) {
                cell = LinkCell.interceptBootstrap(12, null, error);
            }
        }
        return (String)cell.get();
    }
    
    private l111I() {
    }
    
    public static final ResourceKey<Item> bossItemKey;
    public static final Item bossItem;
    public static final ResourceKey<JukeboxSong> songKey;
    public static final ResourceKey<Item> songItemKey;
    public static final Item songItem;
    public static final ResourceKey<Item> combatItemKey;
    public static final Item combatItem;
    public static final ResourceKey<Item> trackerItemKey;
    public static final Item trackerItem;
    
    static {
        // Each key is built before its item, because ContentRegistrar.registerItem receives the
        // key. The boss item stacks to 64, while the other three stack to 1.
        bossItemKey = ResourceKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath(bossItemNamespace(), bossItemPath()));
        bossItem = ContentRegistrar.registerItem(bossItemKey, cyou.rimuru.mrityu.mc1211.boss.BossItem::new, new Item.Properties().stacksTo(64).rarity(Rarity.EPIC));
        // songKey only names a jukebox song. It must exist before songItem is built, because
        // jukeboxPlayable records this key in the item's properties.
        songKey = ResourceKey.create(Registries.JUKEBOX_SONG, ResourceLocation.fromNamespaceAndPath(songNamespace(), songPath()));
        // Slots 5 and 6 give the song item a location of its own, separate from the song's slots 3
        // and 4.
        songItemKey = ResourceKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath(songItemNamespace(), songItemPath()));
        songItem = ContentRegistrar.registerItem(songItemKey, Item::new, new Item.Properties().stacksTo(1).rarity(Rarity.EPIC).jukeboxPlayable(songKey));
        combatItemKey = ResourceKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath(combatItemNamespace(), combatItemPath()));
        // Built with CombatItem::new and an EPIC rarity, like the other items here.
        combatItem = ContentRegistrar.registerItem(combatItemKey, cyou.rimuru.mrityu.mc1211.boss.CombatItem::new, new Item.Properties().stacksTo(1).rarity(Rarity.EPIC));
        trackerItemKey = ResourceKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath(trackerItemNamespace(), trackerItemPath()));
        // The tracker item carries a lodestone tracker aimed at overworld block (-32768, 64,
        // 32767) with tracked set to false. In vanilla, an untracked target is kept without
        // checking for a lodestone block there.
        trackerItem = ContentRegistrar.registerItem(trackerItemKey, TrackerItem::new, new Item.Properties().stacksTo(1).rarity(Rarity.EPIC).component(DataComponents.LODESTONE_TRACKER, new LodestoneTracker(Optional.of(GlobalPos.of(Level.OVERWORLD, new BlockPos(-32768, 64, 32767))), false)));
    }
    
    // Caches, per slot, a resolved constant or the linkage failure met while resolving it
    private static final class LinkCell
    {
        final Object target;
        final LinkageError error;
        static final AtomicReferenceArray<LinkCell> cache;
        
        LinkCell(final Object target, final LinkageError error) {
            this.target = target;
            this.error = error;
        }
        
        Object get() {
            // Throwing the same stored instance each time keeps the stack trace of the first
            // failed resolution.
            if (this.error != null) {
                throw this.error;
            }
            return this.target;
        }
        
        static {
            // Fourteen slots, 0 to 13, match the accessors; each slot is written at most once, by
            // the compareAndSet in interceptBootstrap.
            cache = new AtomicReferenceArray<LinkCell>(14);
        }
        
        static Object loadTarget(final MethodHandle methodHandle, final Object... array) {
            try {
                final Object invokeWithArguments = methodHandle.invokeWithArguments(array);
                // A bootstrap result must be a CallSite whose target type equals array[2]. Any
                // other result raises ClassCastException or WrongMethodTypeException, which is
                // rewrapped as BootstrapMethodError.
                if (!(invokeWithArguments instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)invokeWithArguments).getTarget().type().equals(array[2])) {
                    throw new WrongMethodTypeException();
                }
                return invokeWithArguments;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }
        
        static Object constant(final MethodHandle methodHandle, final Object... array) {
            try {
                // Calls the handle with lookup, name, type and encoded text, then casts the result
                // to array[2] via identity. Errors pass through; other throwables become
                // BootstrapMethodError, which is a LinkageError the accessors catch.
                if (methodHandle.type().parameterCount() < 2 || methodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>)array[2]).invoke(methodHandle.invokeWithArguments(array));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }
        
        static LinkCell interceptBootstrap(final int index, final Object target, final LinkageError error) {
            // First writer wins, so concurrent resolvers of one slot all return the same stored
            // cell.
            LinkCell.cache.compareAndSet(index, null, new LinkCell(target, error));
            return LinkCell.cache.get(index);
        }
        
        static LinkageError interceptBootstrap(final ReflectiveOperationException ex) {
            // IllegalAccessException, NoSuchMethodException and NoSuchFieldException are siblings,
            // so at most one branch replaces the IncompatibleClassChangeError default. The cause
            // is set to the original cause, or to the exception itself.
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError)ex.getCause();
            }
            LinkageError linkageError = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                linkageError = new IllegalAccessError(ex.getMessage());
            }
            if (ex instanceof NoSuchMethodException) {
                linkageError = new NoSuchMethodError(ex.getMessage());
            }
            if (ex instanceof NoSuchFieldException) {
                linkageError = new NoSuchFieldError(ex.getMessage());
            }
            linkageError.initCause((ex.getCause() != null) ? ex.getCause() : ex);
            return linkageError;
        }
        
        static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
            // The unchecked cast to an erased T lets any throwable escape undeclared; the method
            // never returns normally.
            throw (T)thrown;
        }
    }
}
