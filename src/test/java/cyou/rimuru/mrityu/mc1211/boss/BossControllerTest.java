/*
 * Checks where a boss spawns. In the overworld it goes to the world spawn; in the nether it goes
 * to the centre of the origin block at the witness's height.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class BossControllerTest {
    @Test
    void theBossAppearsAtTheWorldSpawnInItsDimensionElseAboveTheOrigin() {
        MinecraftServer server = new MinecraftServer();
        Vec3 witness = new Vec3(40.0, 70.0, -12.0);

        // The overworld case is expected at block centre 0.5, -64, 0.5, whatever the witness
        // position is.
        assertEquals(new Vec3(0.5, -64.0, 0.5), BossController.findSpawnPos(server.overworld(), witness));
        // In the nether the X and Z values fall back to the origin's block centre and the Y value
        // is taken from the witness, here 70.
        assertEquals(new Vec3(0.5, 70.0, 0.5), BossController.findSpawnPos(server.getLevel(Level.NETHER), witness));
    }
}
