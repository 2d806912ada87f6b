// A move that attack.IIl1 registers; it adds no attack.
package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

public final class IlIl {
    private IlIl() {
    }

    public static void addAttacks(cyou.rimuru.mrityu.mc1211.boss.attack.AttackRegistry attacks) {
    }
}
