package unnamed;

/**
 * The playback parameters passed to onPlaybackParametersChanged.
 */
public class PlaybackSettings {
}
