/*
 * Captures the arguments of one EventDispatcher.dispatch call so it can run later as a Runnable;
 * run passes all eight stored values to the target unchanged and in constructor order. The extras
 * Bundle is held by reference, so changes made to it before run executes are what get dispatched.
 */
package unnamed;

import android.os.Bundle;

public final class DeferredEventTask implements Runnable {
    public final EventDispatcher target;
    public final String name;
    public final String category;
    public final long timestamp;
    public final Bundle extras;
    public final boolean immediate;
    public final boolean persistent;
    public final boolean secure;
    public final String label;

    public DeferredEventTask(EventDispatcher target, String name, String category, long timestamp, Bundle extras, boolean immediate, boolean persistent, boolean secure, String label) {
        this.target = target;
        this.name = name;
        this.category = category;
        this.timestamp = timestamp;
        this.extras = extras;
        this.immediate = immediate;
        this.persistent = persistent;
        this.secure = secure;
        this.label = label;
    }

    @Override
    public final void run() {
        this.target.dispatch(this.name, this.category, this.timestamp, this.extras,
                this.immediate, this.persistent, this.secure, this.label);
    }
}
