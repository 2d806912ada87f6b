// Stand-in for Minecraft 1.21.1's Options (host): the settings the mod reads, at the game's defaults.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    private final CameraType cameraType = CameraType.FIRST_PERSON;

    public OptionInstance<Integer> fov() {
        return this.fov;
    }

    public CameraType getCameraType() {
        return this.cameraType;
    }
}
