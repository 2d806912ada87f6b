// A move renderer that Hooks registers; it draws nothing.
package cyou.rimuru.mrityu.mc1211.Il1lI;

final class lll1 {
    private lll1() {
    }

    static void register(AttackRenderers registry) {
    }
}
