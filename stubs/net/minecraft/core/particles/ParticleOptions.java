// Stand-in for Minecraft 1.21.1's ParticleOptions (host): a kind of particle with its options.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
