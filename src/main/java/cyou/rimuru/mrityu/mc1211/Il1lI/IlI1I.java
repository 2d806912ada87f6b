// The first commit holds nothing under this name: Hooks calls it with the renderer registry and nothing more is known.
package cyou.rimuru.mrityu.mc1211.Il1lI;

final class IlI1I {
    private IlI1I() {
    }

    static void do_(AttackRenderers registry) {
    }
}
