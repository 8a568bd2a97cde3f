package unnamed;

/**
 * Told when a fetch task has finished.
 */
public interface ResultHandler {
    void finishTask(HttpFetchTask task, TaskResult result);
}
