package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** A gold lamp of the site, lit or not; it is placed unlit. */
public class GoldLampBlock extends Block {
    /** Whether the lamp is lit. */
    public static final BooleanProperty lit = BooleanProperty.create("lit");

    public GoldLampBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(lit, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(lit);
    }
}
