// Stand-in for Minecraft 1.21.1's Camera (host): where the view is. Plain: it sits at the position of the
// entity it was set up on, with no eye height or third-person offset.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;

    public void setup(Entity entity) {
        this.position = entity.position();
    }

    public Vec3 getPosition() {
        return this.position;
    }
}
