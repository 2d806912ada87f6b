// A part of the renderers that Hooks registers; it adds nothing to the registry.
package cyou.rimuru.mrityu.mc1211.Il1lI;

final class IlI1I {
    private IlI1I() {
    }

    static void register(AttackRenderers registry) {
    }
}
