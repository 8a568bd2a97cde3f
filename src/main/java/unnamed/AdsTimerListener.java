package unnamed;

/**
 * Owner of an AdsTimer check task.
 */
public interface AdsTimerListener {
}
