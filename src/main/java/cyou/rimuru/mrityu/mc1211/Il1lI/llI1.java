// A move renderer that Hooks registers; it draws nothing.
package cyou.rimuru.mrityu.mc1211.Il1lI;

final class llI1 {
    private llI1() {
    }

    static void register(AttackRenderers registry) {
    }
}
