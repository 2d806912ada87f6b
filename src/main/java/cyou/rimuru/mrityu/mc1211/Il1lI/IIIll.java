package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

/** The client's view of the world. */
final class IIIll {
    private IIIll() {}

    /** Where the camera is. */
    static Vec3 do__15() {
        return Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
    }
}
