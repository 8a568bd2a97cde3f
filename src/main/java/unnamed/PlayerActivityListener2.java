package unnamed;

import com.ralravel.tv.smartv.activity.ZPlayerActivity;

/**
 * Gives the control bar's quality and caption panels their player screen.
 */
public class PlayerActivityListener2 implements PlaybackControlView.PlaybackControlListener {

    public final ZPlayerActivity activity;

    public PlayerActivityListener2(ZPlayerActivity activity) {
        this.activity = activity;
    }
}
