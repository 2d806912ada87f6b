package cyou.rimuru.mrityu.mc1211.Il1lI;

/** The particles an attack throws. */
final class I1lI {
    private I1lI() {}

    /** The kinds of particle; the first commit names one kind only. */
    enum IIIl {
        try_
    }
}
