package cyou.rimuru.mrityu.mc1211.boss;

/** A mob encounter takes the boss from its fight with players: the brain disarms and the target goes. */
final class Il1I {
    private Il1I() {
    }

    static void do_(MrityuBoss boss) {
        boss.getBrain().disarm();
        boss.setTarget(null);
    }
}
