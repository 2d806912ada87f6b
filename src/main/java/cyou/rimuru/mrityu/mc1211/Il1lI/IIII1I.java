/*
 * Builds a fixed set of blocks and their block items while the class initialises, then answers
 * membership queries about them. Each field initializer turns a path string into a resource key in
 * one namespace, passes a factory and a Properties builder to ContentRegistrar, and for most
 * blocks also registers a BlockItem that is added to a shared list. Two immutable sets, filled
 * after every block field is assigned, hold all blocks and a kept subset, and back isModBlock and
 * the predicate given to CarveApi. Every path and namespace string comes from a constant$ accessor
 * that calls a lookup-based decoder once and caches its result, or its linking error, in a slot of
 * an atomic array.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.rimulib.mc1211.api.CarveApi;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.ChainBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * Holds only static state and cannot be instantiated, so every block is created exactly once, the
 * first time anything touches the class.
 */
public final class IIII1I {
	/**
	 * Must be declared before every block field, because static initializers run in source order
	 * and registerBlockWithItem appends to this list; declared later, it would still be null and
	 * the first registration would throw NullPointerException.
	 */
	private static final List<Item> blockItems = new ArrayList<>();

	// Snow
	public static final Block snowBlock = registerBlockWithItem(constant$0(), Block::new, stoneProperties(MapColor.SNOW, SoundType.STONE, 3.0F));

	/**
	 * Reads snowBlock's default state, so it relies on snowBlock being declared and assigned above
	 * it; swapping the two fields would pass a null block.
	 */
	public static final Block snowStairs = registerBlockWithItem(
		constant$1(),
		properties -> new StairBlock(snowBlock.defaultBlockState(), properties),
		stoneProperties(MapColor.SNOW, SoundType.STONE, 3.0F)
	);

	// Metal / gold
	public static final Block metalBlock = registerBlockWithItem(constant$2(), Block::new, stoneProperties(MapColor.METAL, SoundType.METAL, 4.0F));

	public static final Block goldBlock = registerBlockWithItem(constant$3(), Block::new, stoneProperties(MapColor.GOLD, SoundType.METAL, 3.0F));

	/**
	 * The light level is 14 while the lit property is true and 0 otherwise, and the block is drawn
	 * emissive only while lit.
	 */
	public static final Block goldLamp14 = registerBlockWithItem(
		constant$4(),
		GoldLampBlock::new,
		pushableProperties(MapColor.GOLD, SoundType.GLASS)
			.lightLevel(state -> state.getValue(GoldLampBlock.lit) ? 14 : 0)
			.emissiveRendering((state, level, position) -> state.getValue(GoldLampBlock.lit))
	);

	/**
	 * Same as goldLamp14 except that the lit light level is 15; it is in allBlocks but not in
	 * keptBlocks.
	 */
	public static final Block goldLamp15 = registerBlockWithItem(
		constant$5(),
		GoldLampBlock::new,
		pushableProperties(MapColor.GOLD, SoundType.GLASS)
			.lightLevel(state -> state.getValue(GoldLampBlock.lit) ? 15 : 0)
			.emissiveRendering((state, level, position) -> state.getValue(GoldLampBlock.lit))
	);

	public static final Block goldGrate = registerBlockWithItem(
		constant$6(),
		GoldGrateBlock::new,
		pushableProperties(MapColor.GOLD, SoundType.METAL).noOcclusion()
	);

	// Deepslate
	public static final Block deepslateBlock = registerBlockWithItem(constant$7(), Block::new, stoneProperties(MapColor.DEEPSLATE, SoundType.DEEPSLATE, 3.0F));

	public static final Block deepslateBricks = registerBlockWithItem(constant$8(), Block::new, stoneProperties(MapColor.DEEPSLATE, SoundType.DEEPSLATE_BRICKS, 3.0F));

	public static final Block polishedDeepslate = registerBlockWithItem(
		constant$9(),
		Block::new,
		stoneProperties(MapColor.COLOR_BLACK, SoundType.POLISHED_DEEPSLATE, 3.0F)
	);

	public static final Block deepslateTiles = registerBlockWithItem(
		constant$10(),
		Block::new,
		stoneProperties(MapColor.COLOR_BLACK, SoundType.DEEPSLATE_TILES, 3.0F)
	);

	// Carpets
	public static final Block crimsonCarpet = registerBlockWithItem(
		constant$11(),
		CarpetBlock::new,
		carpetProperties(MapColor.CRIMSON_NYLIUM, 0.1F)
	);

	/**
	 * Uses exactly the same factory and properties as crimsonCarpet and differs from it only in
	 * its path.
	 */
	public static final Block crimsonCarpetAlt = registerBlockWithItem(
		constant$12(),
		CarpetBlock::new,
		carpetProperties(MapColor.CRIMSON_NYLIUM, 0.1F)
	);

	// Plant (no item, no loot, no collision)
	public static final Block crimsonPlant = registerBlock(
		constant$13(),
		CrimsonPlantBlock::new,
		carpetProperties(MapColor.CRIMSON_NYLIUM, 1.0F)
			.noLootTable()
			.noCollission()
			.noOcclusion()
	);

	// Utility
	public static final Block chainBlock = registerBlockWithItem(constant$14(), ChainBlock::new, stoneProperties(MapColor.GOLD, SoundType.CHAIN, 5.0F).noOcclusion());

	/**
	 * Emits light level 15 and is drawn emissive in every state, because both lambdas ignore the
	 * state.
	 */
	public static final Block lanternBlock = registerBlockWithItem(
		constant$15(),
		Block::new,
		stoneProperties(MapColor.GOLD, SoundType.LANTERN, 0.5F)
			.lightLevel(state -> 15)
			.emissiveRendering((state, level, position) -> true)
	);

	/**
	 * Set.of rejects null and duplicate elements, so this must stay below the last block field,
	 * and a block that is listed twice makes class initialisation fail. It holds all sixteen
	 * blocks, crimsonPlant included even though it has no item.
	 */
	private static final Set<Block> allBlocks = Set.of(
		snowBlock, snowStairs,
		metalBlock, goldBlock, goldLamp14, goldLamp15, goldGrate,
		deepslateBlock, deepslateBricks, polishedDeepslate, deepslateTiles,
		crimsonCarpet, crimsonCarpetAlt, crimsonPlant,
		chainBlock, lanternBlock
	);

	/**
	 * Holds six of the sixteen blocks; goldLamp15 and all deepslate, carpet, plant, chain and
	 * lantern blocks are left out.
	 */
	private static final Set<Block> keptBlocks = Set.of(
		snowBlock, snowStairs,
		metalBlock, goldBlock, goldLamp14, goldGrate
	);

	private IIII1I() {
	}

	/**
	 * Passes isKept to CarveApi.keepBlocks as a BlockState predicate, so the result depends on
	 * keptBlocks only and not on allBlocks.
	 */
	public static void keepModBlocks() {
		CarveApi.keepBlocks(IIII1I::isKept);
	}

	public static List<Item> getBlockItems() {
		// Returns an unmodifiable snapshot, so callers cannot add to the shared list, and items
		// registered after this call do not show up in a copy already returned.
		return List.copyOf(blockItems);
	}

	public static boolean isModBlock(BlockState state) {
		// Tests the state's block, so every state of a registered block counts, whatever its
		// property values.
		return allBlocks.contains(state.getBlock());
	}

	private static boolean isKept(BlockState state) {
		return keptBlocks.contains(state.getBlock());
	}

	private static Block registerBlock(String path, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
		// The namespace comes from constant$16 and the path from the caller; the constant is
		// decoded once and then read from its cache on each later registration.
		ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath(constant$16(), path));
		return ContentRegistrar.registerBlock(key, factory, properties);
	}

	private static Block registerBlockWithItem(
		String path,
		Function<BlockBehaviour.Properties, Block> factory,
		BlockBehaviour.Properties properties
	) {
		// The block is registered before its item, because the BlockItem factory captures this
		// instance.
		Block block = registerBlock(path, factory, properties);
		// The item key takes its namespace from constant$17 and reuses the block's path, so block
		// and item share one path.
		ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath(constant$17(), path));
		// The item is built with fresh default Item.Properties, and whatever ContentRegistrar
		// returns is what getBlockItems later exposes.
		blockItems.add(ContentRegistrar.registerItem(itemKey, settings -> new BlockItem(block, settings), new Item.Properties()));
		return block;
	}

	/**
	 * The given value becomes the first argument of strength, which is hardness in the standard
	 * Properties API, while explosion resistance stays at 6.0. Drops require the correct tool, and
	 * the spawn check defers to ContentRegistrar.noMobSpawns.
	 */
	private static BlockBehaviour.Properties stoneProperties(MapColor color, SoundType sound, float blastResistance) {
		return BlockBehaviour.Properties.of()
			.strength(blastResistance, 6.0F)
			.mapColor(color)
			.sound(sound)
			.requiresCorrectToolForDrops()
			.isValidSpawn((state, level, pos, type) -> ContentRegistrar.noMobSpawns(state, level, pos, type));
	}

	/**
	 * Differs from stoneProperties in using wool sounds and in not requiring a tool for drops, and
	 * keeps the same fixed 6.0 second strength value and the same spawn check.
	 */
	private static BlockBehaviour.Properties carpetProperties(MapColor color, float blastResistance) {
		return BlockBehaviour.Properties.of()
			.strength(blastResistance, 6.0F)
			.mapColor(color)
			.sound(SoundType.WOOL)
			.isValidSpawn((state, level, pos, type) -> ContentRegistrar.noMobSpawns(state, level, pos, type));
	}

	private static BlockBehaviour.Properties pushableProperties(MapColor color, SoundType sound) {
		// Builds on stoneProperties with a fixed first strength value of 5.0 and
		// PushReaction.BLOCK, under which pistons cannot move these blocks.
		return stoneProperties(color, sound, 5.0F).pushReaction(PushReaction.BLOCK);
	}

	// Decodes a constant keyed on the calling class name and the constant's name.
	private static Object mD(MethodHandles.Lookup lookup, String name, Class<?> type, String encoded) {
		// Operator precedence gives (classHash * 31 + nameHash) ^ mask, and int overflow wraps
		// silently, so the seed depends only on the lookup class name and the name argument.
		int seed = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x6b9948c4;
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			// Advances a linear congruential step that wraps on overflow; each character consumes
			// one step, so output for position i depends on every earlier step.
			seed = seed * 1103515245 + 12345;
			// Compound assignment narrows the int to char, so only the low 16 bits of seed >>> 16
			// are XORed into the character.
			chars[index] ^= seed >>> 16;
		}
		if (type == long.class) {
			// Needs at least four characters, or an ArrayIndexOutOfBoundsException follows; char
			// is unsigned, so nothing is sign-extended. For example, chars 0x0000, 0x0000, 0x0001,
			// 0x0002 give the long 0x0000000000010002 = 65538.
			return (long) chars[0] << 48 | (long) chars[1] << 32 | (long) chars[2] << 16 | chars[3];
		}
		if (type == int.class) {
			// Needs at least two characters; for example, chars 0x0001 and 0x0002 give 0x00010002
			// = 65538.
			return chars[0] << 16 | chars[1];
		}
		// Any type other than long or int gets the decoded characters back as an interned String.
		return new String(chars).intern();
	}

	/**
	 * Slot 0 holds this constant. The first call links it through handle$0 and caches either the
	 * value or the LinkageError, so each later call returns the same string or throws the same
	 * error.
	 */
	private static String constant$0() {
		Linkage$ linked = Linkage$.cells.get(0);
		if (linked == null) {
			try {
				linked = Linkage$.keep(0,
					Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
					""), null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(0, null, error);
			}
		}
		return (String) linked.get();
	}

	/**
	 * Slot 1 caches a handle to a static method of this class with the signature built by type$0.
	 * A reflective failure is turned into the matching LinkageError by failure before it is
	 * cached.
	 */
	private static MethodHandle handle$0() {
		Linkage$ linked = Linkage$.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage$.keep(1, MethodHandles.lookup().findStatic(IIII1I.class, "", type$0()), null);
			} catch (ReflectiveOperationException error) {
				linked = Linkage$.keep(1, null, Linkage$.failure(error));
			} catch (LinkageError error) {
				linked = Linkage$.keep(1, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType type$0() {
		// Matches the bootstrap form that Linkage$.constant checks: a Lookup first, then a name, a
		// target type and an encoded string, returning Object.
		Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
		return MethodType.methodType(Object.class, parameters);
	}

	/**
	 * Slot 2; constant$1 through constant$17 use slots 2 to 18 in order, because slot 1 holds the
	 * shared handle. This layout needs the 19 cells allocated in Linkage$.
	 */
	private static String constant$1() {
		Linkage$ linked = Linkage$.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage$.keep(2,
					Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
					""),
					null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(2, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant$2() {
		Linkage$ linked = Linkage$.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage$.keep(3,
					Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
					""), null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(3, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant$3() {
		Linkage$ linked = Linkage$.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage$.keep(4,
					Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
					""), null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(4, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant$4() {
		Linkage$ linked = Linkage$.cells.get(5);
		if (linked == null) {
			try {
				linked = Linkage$.keep(5,
					Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
					""), null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(5, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant$5() {
		Linkage$ linked = Linkage$.cells.get(6);
		if (linked == null) {
			try {
				linked = Linkage$.keep(6,
					Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
					""), null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(6, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant$6() {
		Linkage$ linked = Linkage$.cells.get(7);
		if (linked == null) {
			try {
				linked = Linkage$.keep(7,
					Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
					""), null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(7, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant$7() {
		Linkage$ linked = Linkage$.cells.get(8);
		if (linked == null) {
			try {
				linked = Linkage$.keep(8,
					Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
					""), null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(8, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant$8() {
		Linkage$ linked = Linkage$.cells.get(9);
		if (linked == null) {
			try {
				linked = Linkage$.keep(9,
					Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
					""), null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(9, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant$9() {
		Linkage$ linked = Linkage$.cells.get(10);
		if (linked == null) {
			try {
				linked = Linkage$.keep(10,
					Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
					""), null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(10, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant$10() {
		Linkage$ linked = Linkage$.cells.get(11);
		if (linked == null) {
			try {
				linked = Linkage$.keep(11,
					Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
					""), null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(11, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant$11() {
		Linkage$ linked = Linkage$.cells.get(12);
		if (linked == null) {
			try {
				linked = Linkage$.keep(12,
					Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
					""), null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(12, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant$12() {
		Linkage$ linked = Linkage$.cells.get(13);
		if (linked == null) {
			try {
				linked = Linkage$.keep(13,
					Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
					""),
					null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(13, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant$13() {
		Linkage$ linked = Linkage$.cells.get(14);
		if (linked == null) {
			try {
				linked = Linkage$.keep(14,
					Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
					""), null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(14, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant$14() {
		Linkage$ linked = Linkage$.cells.get(15);
		if (linked == null) {
			try {
				linked = Linkage$.keep(15,
					Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
					""), null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(15, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String constant$15() {
		Linkage$ linked = Linkage$.cells.get(16);
		if (linked == null) {
			try {
				linked = Linkage$.keep(16,
					Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
					""), null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(16, null, error);
			}
		}
		return (String) linked.get();
	}

	/**
	 * Supplies the namespace for every block key, so a failure here stops every block
	 * registration.
	 */
	private static String constant$16() {
		Linkage$ linked = Linkage$.cells.get(17);
		if (linked == null) {
			try {
				linked = Linkage$.keep(17,
					Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
					""), null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(17, null, error);
			}
		}
		return (String) linked.get();
	}

	/**
	 * Supplies the namespace for every item key, and is decoded separately from the block
	 * namespace in constant$16.
	 */
	private static String constant$17() {
		Linkage$ linked = Linkage$.cells.get(18);
		if (linked == null) {
			try {
				linked = Linkage$.keep(18,
					Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
					""), null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(18, null, error);
			}
		}
		return (String) linked.get();
	}

	// Caches lazily linked constants and handles, or the error raised while linking them.
	private static final class Linkage$ {
		/**
		 * Sized 19 to cover slot 0, the handle in slot 1 and the constants in slots 2 to 18; an
		 * index of 19 or more would throw IndexOutOfBoundsException.
		 */
		static final AtomicReferenceArray<Linkage$> cells = new AtomicReferenceArray<>(19);
		/**
		 * Exactly one of value and error is meaningful: keep stores either a linked value with a
		 * null error, or a null value with the error.
		 */
		final Object value;
		final LinkageError error;

		Linkage$(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static Linkage$ keep(int cell, Object value, LinkageError error) {
			// Only the first writer fills an empty slot, so when threads race each of them reads
			// back the same winning entry, even if it lost the compareAndSet with an equal or
			// different result.
			cells.compareAndSet(cell, null, new Linkage$(value, error));
			return cells.get(cell);
		}

		Object get() {
			if (error != null) {
				// Rethrows the cached error object itself, so a failed link fails the same way on
				// every call and is never retried.
				throw error;
			}
			return value;
		}

		/**
		 * Requires the bootstrap result to be a CallSite whose target type equals arguments[2];
		 * any other result raises ClassCastException or WrongMethodTypeException, which the catch
		 * below wraps.
		 */
		static Object site(MethodHandle bootstrap, Object... arguments) {
			try {
				Object made = bootstrap.invokeWithArguments(arguments);
				if (!(made instanceof CallSite)) {
					throw new ClassCastException();
				}
				// arguments[2] is the expected MethodType, following the Lookup and name in the
				// usual bootstrap argument order.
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
				// Rejects a bootstrap that takes fewer than two parameters or whose first
				// parameter is not a Lookup.
				if (bootstrap.type().parameterCount() < 2
						|| bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				// Passing the result through an identity handle for arguments[2] converts it to
				// that class. A result of the wrong type raises ClassCastException, which the
				// catch wraps in BootstrapMethodError.
				return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		static LinkageError failure(ReflectiveOperationException thrown) {
			// A LinkageError already carried as the cause is returned as is, so it is not wrapped
			// twice.
			if (thrown.getCause() instanceof LinkageError) {
				return (LinkageError) thrown.getCause();
			}
			// Falls back to IncompatibleClassChangeError; the three checks below test disjoint
			// exception types, so at most one of them replaces it.
			LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
			if (thrown instanceof IllegalAccessException) {
				error = new IllegalAccessError(thrown.getMessage());
			}
			if (thrown instanceof NoSuchMethodException) {
				error = new NoSuchMethodError(thrown.getMessage());
			}
			if (thrown instanceof NoSuchFieldException) {
				error = new NoSuchFieldError(thrown.getMessage());
			}
			// The cause is the original exception's cause when there is one, and otherwise the
			// exception itself.
			error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
			return error;
		}

		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}
}
