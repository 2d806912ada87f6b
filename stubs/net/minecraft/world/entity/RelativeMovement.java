// Stand-in for Minecraft 1.21.1's RelativeMovement (host): the parts of a teleport kept relative.
package net.minecraft.world.entity;

public enum RelativeMovement {
    X,
    Y,
    Z,
    Y_ROT,
    X_ROT
}
