// Stand-in for Minecraft 1.21.1's DataFixTypes (host): the kinds of saved data a data fixer upgrades.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}
