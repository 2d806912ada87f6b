// A move renderer that Hooks registers; it draws nothing.
package cyou.rimuru.mrityu.mc1211.Il1lI;

final class lIl1 {
    private lIl1() {
    }

    static void register(AttackRenderers registry) {
    }
}
