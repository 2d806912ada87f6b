package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/** The tracker item: a compass to the site, used at its altar to charge it. */
public class TrackerItem extends Item {
    private static final int USE_DURATION = 72000;

    public TrackerItem(Properties properties) {
        super(properties);
    }

    /** Used on the altar, the item is held in use while the site allows it. */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (context.getPlayer() instanceof ServerPlayer player && IIIlIl.allowUse(player, context.getClickedPos())) {
            player.startUsingItem(context.getHand());
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    /** Each tick in use charges the site. */
    @Override
    public void onUseTick(Level level, LivingEntity user, ItemStack stack, int remaining) {
        if (user instanceof ServerPlayer player) {
            IIIlIl.onUseTick(player, stack, remaining);
        }
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        return USE_DURATION;
    }
}
