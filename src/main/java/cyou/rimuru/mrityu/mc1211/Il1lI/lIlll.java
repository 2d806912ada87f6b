package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.ArrayDeque;

/** Small collection helpers. */
public final class lIlll {
    private lIlll() {}

    /** Drops the oldest element. */
    public static void for__2(ArrayDeque<?> queue) {
        queue.pollFirst();
    }
}
