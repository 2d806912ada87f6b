// Stand-in for Minecraft 1.21.1's EntityDataAccessor (host): the id of a synced value. The id is a public
// field here as the mod's access widener makes it.
package net.minecraft.network.syncher;

public final class EntityDataAccessor<T> {
    public final int id;

    public EntityDataAccessor(int id) {
        this.id = id;
    }
}
