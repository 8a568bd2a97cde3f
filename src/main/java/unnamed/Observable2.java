/*
 * Holds a duplicate-free list of StringCallback observers and passes a string to each; callers
 * must set changed first, since notifyObservers does nothing while it is false and resets it on
 * each delivery.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Observable2 {

    public List<StringCallback> observers = new ArrayList<StringCallback>();
    public boolean changed = false;

    public void addObserver(StringCallback observer) {
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }
        synchronized (this) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public synchronized void clearObservers() {
        observers.clear();
    }

    public void notifyObservers(String data) {
        StringCallback[] arrays = null;

        // Copying the list under the lock and calling back outside it lets callbacks add or clear
        // observers without changing this round.
        synchronized (this) {
            if (changed) {
                changed = false;
                arrays = new StringCallback[observers.size()];
                observers.toArray(arrays);
            }
        }

        if (arrays != null) {
            for (StringCallback arg : arrays) {
                arg.accept(data);
            }
        }
    }
}
