// The first commit holds no move under this name: attack.IIl1 registers it and nothing more is known.
package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

public final class IlIl {
    private IlIl() {
    }

    public static void do_(cyou.rimuru.mrityu.mc1211.boss.attack.IlIl attacks) {
    }
}
