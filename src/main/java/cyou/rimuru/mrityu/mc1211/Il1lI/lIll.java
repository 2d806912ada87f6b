// A move renderer that Hooks registers; it draws nothing.
package cyou.rimuru.mrityu.mc1211.Il1lI;

final class lIll {
    private lIll() {
    }

    static void register(AttackRenderers registry) {
    }
}
