package unnamed;

/**
 * Hands out fetch tasks for URLs: the task queue.
 */
public interface TaskFinisher {
    <T extends TaskCallback> T createTask(String url, TimingBuilder request);
}
