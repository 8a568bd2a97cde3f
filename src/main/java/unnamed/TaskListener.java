package unnamed;

/**
 * Told when a task enters the queue.
 */
public interface TaskListener {
    void onEntryChanged(HttpFetchTask task, int flag);
}
