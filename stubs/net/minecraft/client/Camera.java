// Stand-in for Minecraft 1.21.1's Camera (host): where the view is. Plain: it sits at the position of the
// entity it was set up on, with no eye height or third-person offset, and looks the way that entity looks.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private Vec3 position = Vec3.ZERO;

    private final Vector3f forwards = new Vector3f(0.0F, 0.0F, 1.0F);
    private final Vector3f up = new Vector3f(0.0F, 1.0F, 0.0F);
    private final Vector3f left = new Vector3f(1.0F, 0.0F, 0.0F);

    public void setup(Entity entity) {
        this.position = entity.position();
        Quaternionf rotation = new Quaternionf().rotationYXZ(
                (float) Math.PI - entity.getYRot() * (float) (Math.PI / 180.0), -entity.getXRot() * (float) (Math.PI / 180.0), 0.0F);
        new Vector3f(0.0F, 0.0F, -1.0F).rotate(rotation, this.forwards);
        new Vector3f(0.0F, 1.0F, 0.0F).rotate(rotation, this.up);
        new Vector3f(-1.0F, 0.0F, 0.0F).rotate(rotation, this.left);
    }

    public Vector3f getLookVector() {
        return this.forwards;
    }

    public Vector3f getUpVector() {
        return this.up;
    }

    public Vector3f getLeftVector() {
        return this.left;
    }

    public Vec3 getPosition() {
        return this.position;
    }
}
