package cyou.rimuru.mrityu.mc1211.boss.attack;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The registry the moves add their attacks to (IIl1 runs every move); a move that fails is logged. */
public final class IlIl {
    private final Map<Integer, IlII> attacks = new LinkedHashMap<>();

    /** Adds the attack, by its id. */
    public void do__6(IlII attack) {
        this.attacks.put(attack.id, attack);
    }

    /** A move failed. */
    public void do__7(String error) {
        MrityuDemo.LOGGER.warn(error);
    }

    /** The attacks the boss picks at the tier, each at its level for the tier. */
    public List<IlII> forTier(int tier) {
        List<IlII> found = new ArrayList<>();
        for (IlII attack : this.attacks.values()) {
            IlII level = attack.at(tier);
            if (level != null) {
                found.add(level);
            }
        }
        return found;
    }
}
