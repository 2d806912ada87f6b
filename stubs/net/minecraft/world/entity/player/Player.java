// Stand-in for Minecraft 1.21.1's Player (host): a living entity with a name.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.network.chat.Component;

public abstract class Player extends LivingEntity {
    private final String name;
    public int experienceLevel;

    protected Player(Level level, String name) {
        super(level);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getScoreboardName() {
        return this.name;
    }

    private final Abilities abilities = new Abilities();

    public Abilities getAbilities() {
        return this.abilities;
    }

    public Component getName() {
        return () -> this.name;
    }

    /** Stand-in: messages are not carried to the client. */
    public void displayClientMessage(Component message, boolean overlay) {
    }

    public boolean isCreative() {
        return this.abilities.instabuild;
    }
}
