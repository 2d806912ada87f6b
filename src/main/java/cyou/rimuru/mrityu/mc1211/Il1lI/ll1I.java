// A move renderer that Hooks registers; it draws nothing.
package cyou.rimuru.mrityu.mc1211.Il1lI;

final class ll1I {
    private ll1I() {
    }

    static void register(AttackRenderers registry) {
    }
}
