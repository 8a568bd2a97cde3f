package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The background worker's queue, oldest first. It holds tasks weakly, so a task whose owner is
 * gone is skipped.
 */
public class TaskQueue {
    public final ArrayList<WeakReference<Runnable>> tasks = new ArrayList<>();

    public void add(Runnable runnable) {
        tasks.add(new WeakReference<>(runnable));
    }
}
