/*
 * Wraps a click listener so the player controls are hidden first and the click is then passed to
 * the wrapped listener, if there is one. The controls are hidden even when no listener is wrapped.
 */
package unnamed;

import android.view.View;

public class TrackingClickListener implements View.OnClickListener {

    public final PlayerControlView tracker;
    public final View.OnClickListener listener;

    public TrackingClickListener(PlayerControlView tracker, View.OnClickListener listener) {
        this.tracker = tracker;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        tracker.hideControls();
        View.OnClickListener clickListener = this.listener;
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }
}
