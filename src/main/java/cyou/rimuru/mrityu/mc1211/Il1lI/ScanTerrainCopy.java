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
final class ScanTerrainCopy {
	/** Columns collected per incremental step. */
	private static final int COLUMNS_PER_STEP = 256;
	private static final Direction[] FACES = Direction.values();
	private static final Direction[] ATLAS_FACES = {Direction.UP, Direction.DOWN, Direction.NORTH, Direction.EAST};

	final ClientLevel level;
	/** The origin: the block the boss stands on in the hall. */
	final BlockCoords origin;
	/** Faces, block states and columns collected. */
	int faceCount;
	int stateCount;
	int columnCount;
	/** Share of the footprint's columns that hold terrain above the carve floor. */
	double terrainShare;
	/** Lowest floor and highest top of the columns with terrain. */
	int lowestFloor;
	int highestTop;
	float[] stateAtlas;
	float[] columnData;
	int[] faceData;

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

	ScanTerrainCopy(ClientLevel level, int siteY) {
		this.level = level;
		this.siteY = siteY;
		Vec3 base = SiteGeometry.bossPos(siteY);
		this.origin = new BlockCoords((int) Math.floor(base.x), (int) Math.floor(base.y), (int) Math.floor(base.z));
	}

	/** True once every column is collected. */
	boolean isDone() {
		return done;
	}

	/** True once the collection was cancelled. */
	boolean isCancelled() {
		return cancelled;
	}

	/** Collects all remaining columns now. */
	void collectAll() {
		collect(Integer.MAX_VALUE);
	}

	/** Collects the next few columns. */
	void collectStep() {
		collect(COLUMNS_PER_STEP);
	}

	/** Logs what was collected when the collection had to finish at once, its time in the given unit of nanoseconds. */
	void logFinishedAtOnce(long unit) {
		MrityuDemo.LOGGER.info("Scan copy finished at once: {} faces, {} columns, {}",
				faceCount, columnCount, (System.nanoTime() - started) / unit);
	}

	/** Share of the copy's sections that the level holds and the renderer has compiled again. */
	float readyShare(ClientLevel level) {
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
	void cancel() {
		cancelled = true;
		dropData();
	}

	/** Drops the collected arrays once they are on the GPU. */
	void dropData() {
		faceData = null;
		stateAtlas = null;
		columnData = null;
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
			faceData = faces.elements();
			stateAtlas = atlas.elements();
			columnData = columns.elements();
			terrainShare = footprint == 0 ? 0.0 : (double) columnCount / footprint;
		}
	}

	private void column(int x, int z) {
		if (!SiteGeometry.isInFootprint(x, z)) {
			return;
		}
		footprint++;
		int floor = SiteGeometry.carveFloorY(x, z, siteY);
		int top = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
		if (top <= floor) {
			return;
		}
		lowestFloor = columnCount == 0 ? floor : Math.min(lowestFloor, floor);
		highestTop = columnCount == 0 ? top : Math.max(highestTop, top);
		int column = columnCount++;
		columns.add(x - origin.x);
		columns.add(z - origin.z);
		columns.add(floor - origin.y);
		columns.add(top - origin.y);
		for (int y = floor; y < top; y++) {
			BlockState state = level.getBlockState(cursor.set(x, y, z));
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
		faces.add(x - origin.x);
		faces.add(y - origin.y);
		faces.add(z - origin.z);
		faces.add(face.get3DDataValue());
		faces.add(material);
		faces.add(column);
		faces.add(level.getBrightness(LightLayer.SKY, air));
		faces.add(level.getBrightness(LightLayer.BLOCK, air));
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
		faceCount++;
	}

	private boolean solid(int x, int y, int z) {
		return !level.getBlockState(cursor.set(x, y, z)).isAir();
	}

	private int material(BlockState state) {
		if (states.containsKey(state)) {
			return states.getInt(state);
		}
		int index = stateCount++;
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
	static final class BlockCoords {
		final int x;
		final int y;
		final int z;

		BlockCoords(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}
	}
}
