package unnamed;

/**
 * Lets the controls ask the player screen to retry after an error.
 */
public interface PlaybackCallbacks {
    void retryPlayback();
}
