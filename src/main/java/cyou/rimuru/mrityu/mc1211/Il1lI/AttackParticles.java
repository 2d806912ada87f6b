package cyou.rimuru.mrityu.mc1211.Il1lI;

/** The particles an attack throws. */
final class AttackParticles {
    private AttackParticles() {}

    /** The kinds of particle. */
    enum Kind {
        try_
    }
}
