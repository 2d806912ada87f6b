// Host stand-in: an entity of the host game that is not the mod's and that the mod leaves alone
// (the site's carve, the encounters and the guard skip it).
package standin.mc1211;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class StandIn extends Entity {
    public StandIn(Level level) {
        super(level);
    }
}
