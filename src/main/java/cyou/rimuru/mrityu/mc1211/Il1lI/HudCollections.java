package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.List;

/** Small collection helpers. */
public final class HudCollections {
    private HudCollections() {}

    /** The last element, or null when there is none. */
    public static <T> T last(Collection<T> values) {
        T last = null;
        for (T value : values) {
            last = value;
        }
        return last;
    }

    /** Drops the first (oldest) element. */
    public static void dropFirst(List<?> list) {
        list.remove(0);
    }

    /** Drops the oldest element. */
    public static void dropOldest(ArrayDeque<?> queue) {
        queue.pollFirst();
    }
}
