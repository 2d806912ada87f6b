package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.List;

/** Small collection helpers. */
public final class lIlll {
    private lIlll() {}

    /** The last element, or null when there is none. */
    public static <T> T do_(Collection<T> values) {
        T last = null;
        for (T value : values) {
            last = value;
        }
        return last;
    }

    /** Drops the first (oldest) element. */
    public static void for_(List<?> list) {
        list.remove(0);
    }

    /** Drops the oldest element. */
    public static void for__2(ArrayDeque<?> queue) {
        queue.pollFirst();
    }
}
