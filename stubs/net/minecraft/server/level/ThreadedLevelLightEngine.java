// Stand-in for Minecraft 1.21.1's ThreadedLevelLightEngine (host): the server level's light engine.
package net.minecraft.server.level;

import net.minecraft.world.level.lighting.LevelLightEngine;

public class ThreadedLevelLightEngine extends LevelLightEngine {
}
