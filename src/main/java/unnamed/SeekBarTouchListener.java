package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the seek bar count as interaction, so the controls stay up while it is dragged.
 */
public class SeekBarTouchListener implements View.OnTouchListener {
    public final PlayerControlView controlView;

    public SeekBarTouchListener(PlayerControlView controlView) {
        this.controlView = controlView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        controlView.userInteracted = true;
        return false;
    }
}
