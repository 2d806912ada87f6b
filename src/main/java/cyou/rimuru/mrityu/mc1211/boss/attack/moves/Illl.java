// The first commit holds no move under this name: attack.IIl1 registers it and nothing more is known.
package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

import cyou.rimuru.mrityu.mc1211.boss.attack.IlIl;

public final class Illl {
    private Illl() {
    }

    public static void do_(IlIl attacks) {
    }
}
