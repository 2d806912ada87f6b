// Stand-in for Minecraft 1.21.1's ClientLevel (host): the client's copy of a level.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    public Iterable<Entity> entitiesForRendering() {
        return this.entities;
    }

    public Entity getEntity(int id) {
        for (Entity entity : this.entities) {
            if (entity.getId() == id) {
                return entity;
            }
        }
        return null;
    }

    @Override
    public List<Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : this.entities) {
            if (entity instanceof LocalPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    /** How bright the sky is, from 0.2 (night) to 1 (clear day). Plain: the stand-in's sky is always clear day. */
    public float getSkyDarken(float partialTick) {
        return 1.0F;
    }
}
