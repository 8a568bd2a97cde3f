/*
 * Keeps a duplicate-free list of EventListener observers and reports a task with its TaskResult to
 * each, delivering only when changed is true and resetting it on each delivery; TaskManager sets
 * changed before every call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TaskObservable {

    public List<EventListener> observers = new ArrayList<EventListener>();
    public boolean changed = false;

    public void addObserver(EventListener observer) {
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }
        synchronized (this) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    /**
     * Synchronized like additions, so a removal cannot interleave with the snapshot taken in
     * notifyObservers.
     */
    public synchronized void removeObserver(EventListener observer) {
        observers.remove(observer);
    }

    public void notifyObservers(final HttpFetchTask request, final TaskResult status) {

        EventListener[] arrays = null;

        synchronized (this) {
            if (changed) {
                changed = false;
                arrays = new EventListener[observers.size()];
                observers.toArray(arrays);
            }
        }

        if (arrays != null) {
            for (final EventListener arg : arrays) {
                arg.onEvent(request, status);
            }
        }
    }
}
