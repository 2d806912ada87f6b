// Stand-in for Minecraft 1.21.1's ParticleTypes (host): the game's particles the mod uses.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType END_ROD = new SimpleParticleType();

    private ParticleTypes() {
    }
}
