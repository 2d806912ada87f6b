// Stand-in for Minecraft 1.21.1's BlockRenderDispatcher (host): the block models. Plain: the stand-in loads no models,
// so a block's model has no faces and its particle sprite covers the whole block atlas.
package net.minecraft.client.renderer.block;

import java.util.List;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    private static final TextureAtlasSprite WHOLE_ATLAS = new TextureAtlasSprite(0.0F, 0.0F, 1.0F, 1.0F);

    public BakedModel getBlockModel(BlockState state) {
        return new BakedModel() {
            @Override
            public List<BakedQuad> getQuads(BlockState quadState, Direction direction, RandomSource random) {
                return List.of();
            }

            @Override
            public TextureAtlasSprite getParticleIcon() {
                return WHOLE_ATLAS;
            }
        };
    }
}
