package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;

import it.unimi.dsi.fastutil.floats.FloatArrayList;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Collects the scan's copy of the terrain over the site's footprint from the
 * client level, a few columns at a time: every block from the carve floor up
 * to the top of its column, as the faces that touch air.
 *
 * <p>The data, relative to the origin {@link #origin}:
 * {@link #faceData} holds 12 ints per face: x, y, z, direction; block state
 * (entry of {@link #stateAtlas}), column (entry of {@link #columnData}), sky and block
 * light of the air it faces; the shade of its four corners (0-3 blocks around
 * each). {@link #stateAtlas} holds 16 floats per block state: the atlas rectangles
 * (u0, v0, u1, v1) of its up, down, north-south and east-west faces.
 * {@link #columnData} holds 4 floats per column with terrain: x, z, floor y and
 * the y above its highest block.
 */
final class Illll {
	/** Columns collected per incremental step. */
	private static final int COLUMNS_PER_STEP = 256;
	private static final Direction[] FACES = Direction.values();
	private static final Direction[] ATLAS_FACES = {Direction.UP, Direction.DOWN, Direction.NORTH, Direction.EAST};

	final ClientLevel do__3;
	/** The origin: the block the boss stands on in the hall. */
	final IIII do__5;
	/** Faces, block states and columns collected. */
	int goto__2;
	int long_;
	int null_;
	/** Share of the footprint's columns that hold terrain above the carve floor. */
	double do__13;
	/** Lowest floor and highest top of the columns with terrain. */
	int else_;
	int enum_;
	float[] do__12;
	float[] if__6;
	int[] new__4;

	private final int siteY;
	private final int[] bounds = SiteGeometry.footprintBounds();
	private final long started = System.nanoTime();
	private IntArrayList faces = new IntArrayList();
	private FloatArrayList atlas = new FloatArrayList();
	private FloatArrayList columns = new FloatArrayList();
	private final Object2IntOpenHashMap<BlockState> states = new Object2IntOpenHashMap<>();
	/** Lowest corner of each section that holds a face. */
	private final Set<BlockPos> sections = new HashSet<>();
	private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
	private final RandomSource random = RandomSource.create(42L);
	private int next;
	private int footprint;
	private boolean done;
	private boolean cancelled;

	Illll(ClientLevel level, int siteY) {
		this.do__3 = level;
		this.siteY = siteY;
		Vec3 base = SiteGeometry.bossPos(siteY);
		this.do__5 = new IIII((int) Math.floor(base.x), (int) Math.floor(base.y), (int) Math.floor(base.z));
	}

	/** True once every column is collected. */
	boolean do_() {
		return done;
	}

	/** True once the collection was cancelled. */
	boolean if_() {
		return cancelled;
	}

	/** Collects all remaining columns now. */
	void do__2() {
		collect(Integer.MAX_VALUE);
	}

	/** Collects the next few columns. */
	void if__2() {
		collect(COLUMNS_PER_STEP);
	}

	/** Logs what was collected when the collection had to finish at once, its time in the given unit of nanoseconds. */
	void do__3(long unit) {
		MrityuDemo.LOGGER.info("Scan copy finished at once: {} faces, {} columns, {}",
				goto__2, null_, (System.nanoTime() - started) / unit);
	}

	/** Share of the copy's sections that the level holds and the renderer has compiled again. */
	float do__4(ClientLevel level) {
		if (sections.isEmpty()) {
			return 1.0f;
		}
		int ready = 0;
		for (BlockPos section : sections) {
			if (level.hasChunk(section.getX() >> 4, section.getZ() >> 4)
					&& Minecraft.getInstance().levelRenderer.isSectionCompiled(section)) {
				ready++;
			}
		}
		return (float) ready / sections.size();
	}

	/** Cancels the collection and drops its data. */
	void for_() {
		cancelled = true;
		int__2();
	}

	/** Drops the collected arrays once they are on the GPU. */
	void int__2() {
		new__4 = null;
		do__12 = null;
		if__6 = null;
		faces = null;
		atlas = null;
		columns = null;
	}

	private void collect(int budget) {
		if (done || cancelled) {
			return;
		}
		int width = bounds[2] - bounds[0] + 1;
		int total = width * (bounds[3] - bounds[1] + 1);
		int end = (int) Math.min(total, (long) next + budget);
		for (; next < end; next++) {
			column(bounds[0] + next % width, bounds[1] + next / width);
		}
		if (next >= total) {
			done = true;
			new__4 = faces.elements();
			do__12 = atlas.elements();
			if__6 = columns.elements();
			do__13 = footprint == 0 ? 0.0 : (double) null_ / footprint;
		}
	}

	private void column(int x, int z) {
		if (!SiteGeometry.isInFootprint(x, z)) {
			return;
		}
		footprint++;
		int floor = SiteGeometry.carveFloorY(x, z, siteY);
		int top = do__3.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
		if (top <= floor) {
			return;
		}
		else_ = null_ == 0 ? floor : Math.min(else_, floor);
		enum_ = null_ == 0 ? top : Math.max(enum_, top);
		int column = null_++;
		columns.add(x - do__5.if_);
		columns.add(z - do__5.int_);
		columns.add(floor - do__5.for_);
		columns.add(top - do__5.for_);
		for (int y = floor; y < top; y++) {
			BlockState state = do__3.getBlockState(cursor.set(x, y, z));
			if (state.isAir()) {
				continue;
			}
			int material = material(state);
			for (Direction face : FACES) {
				if (!solid(x + face.getStepX(), y + face.getStepY(), z + face.getStepZ())) {
					face(x, y, z, face, material, column);
					sections.add(new BlockPos(x & ~15, y & ~15, z & ~15));
				}
			}
		}
	}

	private void face(int x, int y, int z, Direction face, int material, int column) {
		int ax = x + face.getStepX();
		int ay = y + face.getStepY();
		int az = z + face.getStepZ();
		BlockPos air = new BlockPos(ax, ay, az);
		faces.add(x - do__5.if_);
		faces.add(y - do__5.for_);
		faces.add(z - do__5.int_);
		faces.add(face.get3DDataValue());
		faces.add(material);
		faces.add(column);
		faces.add(do__3.getBrightness(LightLayer.SKY, air));
		faces.add(do__3.getBrightness(LightLayer.BLOCK, air));
		// The face's two edge directions: x and z for up and down, else across the face and y.
		int ux = face.getStepX() == 0 ? 1 : 0;
		int uz = 1 - ux;
		int vy = face.getStepY() == 0 ? 1 : 0;
		int vz = 1 - vy;
		for (int corner = 0; corner < 4; corner++) {
			int su = corner == 0 || corner == 3 ? -1 : 1;
			int sv = corner < 2 ? -1 : 1;
			boolean side = solid(ax + su * ux, ay, az + su * uz);
			boolean otherSide = solid(ax, ay + sv * vy, az + sv * vz);
			boolean edge = solid(ax + su * ux, ay + sv * vy, az + su * uz + sv * vz);
			faces.add(side && otherSide ? 3 : (side ? 1 : 0) + (otherSide ? 1 : 0) + (edge ? 1 : 0));
		}
		goto__2++;
	}

	private boolean solid(int x, int y, int z) {
		return !do__3.getBlockState(cursor.set(x, y, z)).isAir();
	}

	private int material(BlockState state) {
		if (states.containsKey(state)) {
			return states.getInt(state);
		}
		int index = long_++;
		states.put(state, index);
		BakedModel model = Minecraft.getInstance().getBlockRenderer().getBlockModel(state);
		for (Direction face : ATLAS_FACES) {
			List<BakedQuad> quads = model.getQuads(state, face, random);
			TextureAtlasSprite sprite = quads.isEmpty() ? model.getParticleIcon() : quads.get(0).getSprite();
			atlas.add(sprite.getU0());
			atlas.add(sprite.getV0());
			atlas.add(sprite.getU1());
			atlas.add(sprite.getV1());
		}
		return index;
	}

	/** A block position. */
	static final class IIII {
		final int if_;
		final int for_;
		final int int_;

		IIII(int x, int y, int z) {
			this.if_ = x;
			this.for_ = y;
			this.int_ = z;
		}
	}
}
