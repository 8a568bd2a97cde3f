/*
 * Resets the bottom app bar's field d to null once the animation ends; all other animator
 * callbacks keep the adapter's empty defaults.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.design.bottomappbar.BottomAppBar;

public class BottomAppBarAnimatorListener extends AnimatorListenerAdapter {
    public BottomAppBarAnimatorListener(BottomAppBar bottomAppBar) {
		this.bottomAppBar = bottomAppBar;
    } public final BottomAppBar bottomAppBar;

    @Override
    public void onAnimationEnd(Animator animator) {
        this.bottomAppBar.d = null;
    }
}
