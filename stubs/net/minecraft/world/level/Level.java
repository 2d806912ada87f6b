// Stand-in for Minecraft 1.21.1's Level (host): a dimension with its game time and its entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.level.dimension.DimensionType;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));
    private final ResourceKey<Level> dimension;
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return this.dimension;
    }

    public long getGameTime() {
        return this.gameTime;
    }

    public MinecraftServer getServer() {
        return null;
    }

    public abstract List<? extends Player> players();

    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        return this.entities.add(entity);
    }

    /** Counts the game time on and ticks every entity; removed entities leave the level. */
    public void tick() {
        this.gameTime++;
        for (Entity entity : new ArrayList<>(this.entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        this.entities.removeIf(Entity::isRemoved);
    }

    public int getMinBuildHeight() {
        return -64;
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < this.getMinBuildHeight() || pos.getY() >= 320;
    }

    /** Stand-in: a level has no blocks, so every column's top is the bottom of the world. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        return this.getMinBuildHeight();
    }

    /** Stand-in: a level has no blocks, so every block is air. */
    public BlockState getBlockState(BlockPos pos) {
        return Blocks.AIR.defaultBlockState();
    }

    /** Stand-in: with no blocks, a ray reaches its end. */
    public BlockHitResult clip(ClipContext context) {
        return BlockHitResult.miss(context.getTo());
    }

    /** Stand-in: sounds are not carried to clients. */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public DamageSources damageSources() {
        return new DamageSources();
    }

    /** The overworld has sky light; the nether and the end have none. */
    public DimensionType dimensionType() {
        return new DimensionType(this.dimension != NETHER && this.dimension != END);
    }

    /** Stand-in: no blocks and no light sources, so the sky lights every block fully where there is sky light. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.SKY && this.dimensionType().hasSkyLight() ? 15 : 0;
    }

    public int getMaxBuildHeight() {
        return 320;
    }

    private final GameRules gameRules = new GameRules();

    public GameRules getGameRules() {
        return this.gameRules;
    }

    public Difficulty getDifficulty() {
        return Difficulty.NORMAL;
    }

    /** Plain: entity events are not carried to clients. */
    public void broadcastEntityEvent(Entity entity, byte event) {
    }
}
