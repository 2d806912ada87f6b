// Stand-in for Minecraft 1.21.1's MobEffect (host): a status effect kind, known by its name only.
package net.minecraft.world.effect;

public class MobEffect {
    private final String name;

    public MobEffect(String name) {
        this.name = name;
    }

    /** Stand-in: effects carry no category here, so none counts as beneficial. */
    public boolean isBeneficial() {
        return false;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
