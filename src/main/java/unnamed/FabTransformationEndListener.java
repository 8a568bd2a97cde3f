/*
 * Animator listener that, at animation end, widens a CircularRevealWidget's reveal radius to
 * Float.MAX_VALUE so the reveal no longer clips the view.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.design.circularreveal.CircularRevealWidget;
import android.support.design.transformation.FabTransformationBehavior;

public class FabTransformationEndListener extends AnimatorListenerAdapter {
    public FabTransformationEndListener(FabTransformationBehavior fabTransformationBehavior, CircularRevealWidget circularRevealView) {
        revealView = circularRevealView;
    }

    public final CircularRevealWidget revealView;

    @Override
    public void onAnimationEnd(Animator animation) {
        // The reveal info is read, changed and written back, because setRevealInfo is what applies
        // it.
        CircularRevealWidget.RevealInfo revealInfo = revealView.getRevealInfo();
        revealInfo.radius = Float.MAX_VALUE;
        revealView.setRevealInfo(revealInfo);
    }
}
