package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.LinkedHashMap;
import java.util.Map;

/** The client's renderers of the attacks, by the id of the attack each draws. */
public final class AttackRenderers {
    private static final AttackRenderers CLIENT = new AttackRenderers();

    private final Map<String, AttackRenderer> renderers = new LinkedHashMap<>();

    private AttackRenderers() {
    }

    /** Fills the client's registry with the renderers Hooks names; the client start calls it once. */
    public static void register() {
        Hooks.runAll(CLIENT);
    }

    void add(String id, AttackRenderer renderer) {
        this.renderers.put(id, renderer);
    }
}
