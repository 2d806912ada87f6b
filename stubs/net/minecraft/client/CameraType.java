// Stand-in for Minecraft 1.21.1's CameraType (host): where the camera is put.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON;

    public boolean isFirstPerson() {
        return this == FIRST_PERSON;
    }
}
