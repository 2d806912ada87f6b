// The first commit holds no renderer under this name: Hooks registers it and nothing more is known.
package cyou.rimuru.mrityu.mc1211.Il1lI;

final class lIll {
    private lIll() {
    }

    static void do__5(AttackRenderers registry) {
    }
}
