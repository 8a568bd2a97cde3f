/*
 * Tracks one animator run on an AnimatorHost. When the animation starts, it updates the host
 * view's visibility, sets the host's state to 2 and records the running animator. When it ends, it
 * sets state back to 0 and clears that animator. The fromUser flag and callback are fixed at
 * construction and used only by these listener methods.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AnimatorEndListener extends AnimatorListenerAdapter {
    public final AnimatorHost host;
    public final boolean fromUser;
    public final AnimatorHost.TransitionCallback callback;

    public AnimatorEndListener(AnimatorHost host, boolean fromUser, AnimatorHost.TransitionCallback callback) {
        super();
        this.host = host;
        this.fromUser = fromUser;
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        AnimatorHost host = this.host;
        // Setting state 0 and a null currentAnimator together undoes what onAnimationStart
        // recorded.
        host.state = 0;
        host.currentAnimator = null;
        AnimatorHost.TransitionCallback callback = this.callback;
        if (callback != null) {
            AnimatorTransitionCallback transitionCallback = (AnimatorTransitionCallback) callback;
            // the callback path always ends in a NullPointerException
            throw null;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // The view's visibility is updated first, while the host still holds its previous state
        // and animator.
        this.host.view.updateVisibility(0, this.fromUser);
        AnimatorHost host = this.host;
        host.state = 2;
        host.currentAnimator = animator;
    }
}
