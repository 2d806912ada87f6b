// The first commit holds no move under this name: attack.IIl1 registers it, and the client's lI1l reads its
// helpers do__3 and do__4, which it does not hold either.
package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

import cyou.rimuru.mrityu.mc1211.boss.attack.IlIl;

public final class IIll {
    private IIll() {
    }

    public static void do_(IlIl attacks) {
    }
}
