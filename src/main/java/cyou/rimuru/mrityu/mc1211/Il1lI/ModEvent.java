package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * One of the mod's events: listeners are added with register, and the host fires the event through the
 * invoker that fire returns, which calls them in the order they were added.
 */
public final class ModEvent<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    public ModEvent(Function<List<T>, T> invoker) {
        this.invoker = invoker.apply(this.listeners);
    }

    public void register(T listener) {
        this.listeners.add(listener);
    }

    public T fire() {
        return this.invoker;
    }
}
