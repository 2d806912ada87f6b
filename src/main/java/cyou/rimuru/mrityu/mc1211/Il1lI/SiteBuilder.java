package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

/**
 * The site's manager on the server. Once a player comes within range it builds the site, a step a tick
 * (the altar and the lamp groups, then one lamp column a step), and records it in the saved state. It also
 * sends changed chunks again to the players who see them, shows the altar's glow and tells whether a place
 * lies in the site's protected area.
 */
final class SiteBuilder {
    private static final int COLUMNS = 24;
    private static final int COLUMN_HEIGHT = 45;

    private static int buildStep;
    private static int siteY = Integer.MIN_VALUE;

    private SiteBuilder() {
    }

    static void reset() {
        buildStep = 0;
        siteY = Integer.MIN_VALUE;
    }

    /** Whether the site is being built. */
    static boolean isBuilding() {
        return buildStep > 0;
    }

    /** Each server tick: builds the site while it does not exist and no boss sequence or fight runs. */
    static void tick(ServerLevel level, SiteSavedState st, long now, boolean engaged, boolean sequenceRunning, int mask) {
        if (st.siteExists()) {
            siteY = st.getSiteY();
            return;
        }
        if (engaged || sequenceRunning || buildStep == 0 && !playerNear(level)) {
            return;
        }
        int y = SiteGeometry.siteY(level.getMinBuildHeight());
        if (buildStep == 0) {
            place(level, SiteGeometry.altarPos(y), IIII1I.goldGrate.defaultBlockState());
            for (int group = 0; group < 8; group++) {
                boolean lit = (mask >> (16 + group) & 1) != 0;
                for (BlockPos pos : SiteGeometry.groupBlocks(group, y)) {
                    place(level, pos, IIII1I.goldLamp14.defaultBlockState().setValue(GoldLampBlock.lit, lit));
                }
            }
        } else {
            int column = buildStep - 1;
            BlockState lamp = IIII1I.goldLamp15.defaultBlockState().setValue(GoldLampBlock.lit, (mask >> (column >> 1) & 1) != 0);
            for (int side = 0; side < 2; side++) {
                BlockPos start = SiteGeometry.columnBase(column, side, 0, y);
                for (int i = 0; i < COLUMN_HEIGHT; i++) {
                    place(level, start.above(i), lamp);
                }
            }
        }
        if (++buildStep > COLUMNS) {
            buildStep = 0;
            siteY = y;
            st.recordSite(y);
        }
    }

    private static boolean playerNear(ServerLevel level) {
        for (ServerPlayer player : level.players()) {
            if (SiteGeometry.isInRange(player.position(), IIIlIl.PLAYER_RANGE)) {
                return true;
            }
        }
        return false;
    }

    private static void place(ServerLevel level, BlockPos pos, BlockState state) {
        level.setBlock(pos, state, Block.UPDATE_CLIENTS);
    }

    /** Sends the loaded chunks among these again to the players who see them. */
    static void resendChunks(ServerLevel level, long[] chunks) {
        for (long key : chunks) {
            LevelChunk chunk = level.getChunkSource().getChunkNow(ChunkPos.getX(key), ChunkPos.getZ(key));
            if (chunk == null) {
                continue;
            }
            ClientboundLevelChunkWithLightPacket packet = new ClientboundLevelChunkWithLightPacket(chunk,
                    level.getChunkSource().getLightEngine(), null, null);
            for (ServerPlayer player : level.getChunkSource().chunkMap.getPlayers(chunk.getPos(), false)) {
                player.connection.send(packet);
            }
        }
    }

    /** The altar's glow. */
    static void showAltarGlow(ServerLevel level) {
        if (siteY == Integer.MIN_VALUE) {
            return;
        }
        Vec3 at = Vec3.atCenterOf(SiteGeometry.altarPos(siteY));
        level.sendParticles(ParticleTypes.END_ROD, at.x, at.y + 0.75, at.z, 6, 0.25, 0.25, 0.25, 0.02);
    }

    /** Whether the place lies in the footprint of a site that stands. */
    static boolean isInSiteFootprint(double x, double z) {
        return siteY != Integer.MIN_VALUE && SiteGeometry.isInFootprint(Mth.floor(x), Mth.floor(z));
    }
}
