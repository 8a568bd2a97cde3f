package unnamed;

/**
 * Receives a player's events; PlayerEventAdapter is the no-op base that listeners extend.
 */
public interface MediaPlayerListener {
}
