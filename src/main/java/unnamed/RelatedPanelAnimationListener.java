package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends the related row's slide back: the row counts as lowered again, auto-hide returns to 5 s and
 * the button panel comes back.
 */
public class RelatedPanelAnimationListener extends AnimatorListenerAdapter {
    public final PlayerControlView controlView;

    public RelatedPanelAnimationListener(PlayerControlView controlView) {
        this.controlView = controlView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        controlView.relatedScrolled = false;
        controlView.autoHideDelay = 5000;
        controlView.showControlPanel();
    }
}
