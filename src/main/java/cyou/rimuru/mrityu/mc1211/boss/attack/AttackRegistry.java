package cyou.rimuru.mrityu.mc1211.boss.attack;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The registry the moves add their attacks to (IIl1 runs every move); a move that fails is logged. */
public final class AttackRegistry {
    private final Map<Integer, AttackDefinition> attacks = new LinkedHashMap<>();

    /** Adds the attack, by its id. */
    public void add(AttackDefinition attack) {
        this.attacks.put(attack.id, attack);
    }

    /** A move failed. */
    public void reportFailure(String error) {
        MrityuDemo.LOGGER.warn(error);
    }

    /** The attacks the boss picks at the tier, each at its level for the tier. */
    public List<AttackDefinition> forTier(int tier) {
        List<AttackDefinition> found = new ArrayList<>();
        for (AttackDefinition attack : this.attacks.values()) {
            AttackDefinition level = attack.at(tier);
            if (level != null) {
                found.add(level);
            }
        }
        return found;
    }
}
