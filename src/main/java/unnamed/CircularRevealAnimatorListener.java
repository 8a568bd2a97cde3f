/*
 * Shows an overlay drawable on a circular reveal widget only while an animation runs. The listener
 * sets the drawable when the animator starts and clears it to null when the animator ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.support.design.circularreveal.CircularRevealWidget;
import android.support.design.transformation.FabTransformationBehavior;

public class CircularRevealAnimatorListener extends AnimatorListenerAdapter {
    public final CircularRevealWidget circularView;
    public final Drawable overlay;

    /**
     * The behavior argument is not stored. The two callbacks use only the widget and the drawable.
     */
    public CircularRevealAnimatorListener(FabTransformationBehavior fabTransformationBehavior, CircularRevealWidget circularView, Drawable overlay) {
        this.circularView = circularView;
        this.overlay = overlay;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        circularView.setCircularRevealOverlayDrawable(this.overlay);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        circularView.setCircularRevealOverlayDrawable(null);
    }
}
