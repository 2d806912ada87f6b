// Stand-in for Minecraft 1.21.1's EntityType (host): the type of an entity, by its description id.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
    private final String descriptionId;

    public EntityType(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public String getDescriptionId() {
        return this.descriptionId;
    }
}
