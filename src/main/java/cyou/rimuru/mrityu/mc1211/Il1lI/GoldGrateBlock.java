package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** The gold grate of the site; its state turns over at each step of the altar's charge. */
public class GoldGrateBlock extends Block {
    /** Turned over at each charge step. */
    public static final BooleanProperty flipped = BooleanProperty.create("flipped");

    public GoldGrateBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(flipped, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(flipped);
    }
}
