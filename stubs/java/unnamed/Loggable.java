package unnamed;

/**
 * Stand-in for the event-analytics SDK's loggable event type.
 */
public interface Loggable<T extends Loggable> {
}
