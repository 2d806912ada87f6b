package cyou.rimuru.mrityu.mc1211.tamper;

/** Holds the players' pool manager. */
public final class IIlI {
    public static final IIll do_ = new IIll();

    private IIlI() {
    }
}
