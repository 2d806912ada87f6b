// Stand-in for Minecraft 1.21.1's GameRenderer (host): holds the main camera. Plain: it draws nothing.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera mainCamera = new Camera();

    public Camera getMainCamera() {
        return this.mainCamera;
    }
}
