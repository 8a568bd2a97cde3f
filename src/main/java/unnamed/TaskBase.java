package unnamed;

/**
 * A queued request of the task queue.
 */
public interface TaskBase {
}
