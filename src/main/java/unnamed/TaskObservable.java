package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TaskObservable {

    public List<TaskObserver> observers = new ArrayList<TaskObserver>();
    public boolean changed = false;

    public void addObserver(TaskObserver observer) {
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }
        synchronized (this) {
            // Adding the same observer twice has no effect.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public synchronized void removeObserver(TaskObserver observer) {
        observers.remove(observer);
    }

    /**
     * Observers are copied under the lock and called outside it; nothing goes out unless changed
     * is set, and it is cleared here.
     */
    public void notifyObservers(final Task request, final TaskStatus status) {

        TaskObserver[] arrays = null;

        synchronized (this) {
            if (changed) {
                changed = false;
                arrays = new TaskObserver[observers.size()];
                observers.toArray(arrays);
            }
        }

        if (arrays != null) {
            for (final TaskObserver arg : arrays) {
                arg.onEvent(request, status);
            }
        }
    }
}
