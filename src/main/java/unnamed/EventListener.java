/*
 * Callback that receives a finished fetch task together with its result.
 */
package unnamed;

public interface EventListener {
    void onEvent(HttpFetchTask task, TaskResult result);
}
