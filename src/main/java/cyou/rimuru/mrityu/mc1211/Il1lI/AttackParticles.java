package cyou.rimuru.mrityu.mc1211.Il1lI;

/** The particles an attack throws. */
final class AttackParticles {
    private AttackParticles() {}

    /** The kinds of particle; the first commit names one kind only. */
    enum Kind {
        try_
    }
}
