package unnamed;

/**
 * Holds the playback tracker of the current player.
 */
public class TrackerHolder {
    public PlaybackTracker tracker;

    public static class Instance {
        public static final TrackerHolder holder = new TrackerHolder();
    }
}
