// Replacement for the author's library (rimulib): a registered set of skills (an enum's values) under an
// id; a skill is sent over the network as its index in its set. A hidden set stays out of the lists shown
// to players, which this replacement does not have, so its colour is not kept either.
package cyou.rimuru.rimulib.mc1211.skill;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public final class SkillSet {
    private static final Map<ResourceLocation, SkillSet> SETS = new ConcurrentHashMap<>();

    private final List<Enum<?>> skills;

    private SkillSet(Enum<?>[] skills) {
        this.skills = List.of(skills);
    }

    public static SkillSet registerHidden(ResourceLocation id, int color, Enum<?>[] skills) {
        SkillSet set = new SkillSet(skills);
        if (SETS.putIfAbsent(id, set) != null) {
            throw new IllegalStateException("Skill set " + id + " is already registered");
        }
        return set;
    }

    /** The skill's index in the registered set that holds it, or -1 when no set holds it. */
    public static int indexOf(Enum<?> skill) {
        for (SkillSet set : SETS.values()) {
            int index = set.skills.indexOf(skill);
            if (index >= 0) {
                return index;
            }
        }
        return -1;
    }
}
