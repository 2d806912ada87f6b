package cyou.rimuru.mrityu.mc1211.tamper;

/** Holds the players' pool manager. */
public final class PoolManagerHolder {
    public static final PoolManager INSTANCE = new PoolManager();

    private PoolManagerHolder() {
    }
}
