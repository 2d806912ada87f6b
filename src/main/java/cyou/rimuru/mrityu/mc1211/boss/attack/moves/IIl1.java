// A move that attack.IIl1 registers; it adds no attack.
package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

import cyou.rimuru.mrityu.mc1211.boss.attack.AttackRegistry;

public final class IIl1 {
    private IIl1() {
    }

    public static void addAttacks(AttackRegistry attacks) {
    }
}
