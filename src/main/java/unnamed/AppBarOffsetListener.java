/*
 * Feeds each frame of an integer ValueAnimator into the app bar behavior, passing the coordinator
 * parent, the app bar and the animated value to the behavior's c method.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;

public class AppBarOffsetListener implements ValueAnimator.AnimatorUpdateListener {
    public final AppBarLayout appBar;
    public final AppBarLayout.BaseBehavior behavior;
    public final CoordinatorLayout parent;

    public AppBarOffsetListener(AppBarLayout.BaseBehavior behavior, CoordinatorLayout parent, AppBarLayout appBar) {
        this.behavior = behavior;
        this.parent = parent;
        this.appBar = appBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires the animator to produce Integer values, such as one built with ofInt;
        // any other type throws ClassCastException.
        this.behavior.c(this.parent, this.appBar, (Integer) animation.getAnimatedValue());
    }
}
