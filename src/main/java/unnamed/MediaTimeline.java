package unnamed;

/**
 * The timeline passed to onTimelineChanged.
 */
public class MediaTimeline {
}
