package unnamed;

/**
 * Seek listener of the control bar, told before a seek-bar seek.
 */
public class PlayerSeekHandler implements ControlView.FullscreenListener {
    public void onSeek(MediaPlayerControl player) {
    }
}
