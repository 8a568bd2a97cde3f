package unnamed;

/**
 * A fetch task that can be chained after another.
 */
public interface TaskCallback extends TaskBase {
}
