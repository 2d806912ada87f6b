// Stand-in for Minecraft 1.21.1's GameRules (host): the rules the mod reads, at their defaults.
package net.minecraft.world.level;

public class GameRules {
    public static final Key<BooleanValue> RULE_KEEPINVENTORY = new Key<>(false);
    public static final Key<BooleanValue> RULE_SHOWDEATHMESSAGES = new Key<>(true);

    public boolean getBoolean(Key<BooleanValue> key) {
        return key.defaultValue;
    }

    public static final class Key<T> {
        private final boolean defaultValue;

        Key(boolean defaultValue) {
            this.defaultValue = defaultValue;
        }
    }

    public static final class BooleanValue {
    }
}
