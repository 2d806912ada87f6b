package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.LinkedHashSet;
import java.util.Set;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/** The client's view of the world. */
public final class IIIll {
    /** The programs asked to be ready ahead of their first use, in the order asked. */
    private static final Set<String> warming = new LinkedHashSet<>();

    private IIIll() {}

    /** Where the camera is. */
    static Vec3 do__15() {
        return Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
    }

    /** Asks for the program to be made ready before it is first drawn with. */
    public static void do__16(String program) {
        warming.add(program);
    }

    /** The frame's projection. */
    static Matrix4f if__2() {
        return RenderSystem.getProjectionMatrix();
    }

    /** The frame's model-view: the camera's turn. */
    static Matrix4f do__11() {
        return RenderSystem.getModelViewMatrix();
    }
}
