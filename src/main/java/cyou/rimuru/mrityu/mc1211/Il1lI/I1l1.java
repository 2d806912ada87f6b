package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.LinkedHashMap;
import java.util.Map;

/** The client's renderers of the attacks, by the id of the attack each draws. */
public final class I1l1 {
    private static final I1l1 CLIENT = new I1l1();

    private final Map<String, lII1> renderers = new LinkedHashMap<>();

    private I1l1() {
    }

    /** Fills the client's registry with the renderers Hooks names; the client start calls it once. */
    public static void register() {
        Hooks.runAll(CLIENT);
    }

    void do_(String id, lII1 renderer) {
        this.renderers.put(id, renderer);
    }
}
