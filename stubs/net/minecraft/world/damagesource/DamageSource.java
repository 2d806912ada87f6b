// Stand-in for Minecraft 1.21.1's DamageSource (host): a damage's type, its direct and its causing entity.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;
    private final Vec3 position;

    public DamageSource(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.position = null;
    }

    /** A damage from a place rather than an entity. */
    public DamageSource(ResourceKey<DamageType> type, Vec3 position) {
        this.type = type;
        this.directEntity = null;
        this.causingEntity = null;
        this.position = position;
    }

    public boolean is(ResourceKey<DamageType> key) {
        return this.type.equals(key);
    }

    public boolean is(TagKey<DamageType> tag) {
        return tag.contains(this.type);
    }

    public Entity getEntity() {
        return this.causingEntity;
    }

    public Entity getDirectEntity() {
        return this.directEntity;
    }

    public Vec3 getSourcePosition() {
        return this.directEntity != null ? this.directEntity.position() : this.position;
    }

    /** Plain: damage types carry no exhaustion. */
    public float getFoodExhaustion() {
        return 0.0F;
    }
}
