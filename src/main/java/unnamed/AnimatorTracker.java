/*
 * Keeps a list of entries, each pairing an int[] state with a ValueAnimator. track wraps the pair,
 * attaches the shared endListener to the animator and appends the entry. endListener clears
 * currentAnimator when the animator that just ended is the one stored there.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;

public final class AnimatorTracker {
    public final ArrayList<AnimatorEntry> entries = new ArrayList<>();
    public AnimatorEntry current = null;
    public ValueAnimator currentAnimator = null;

    public final Animator.AnimatorListener endListener =
            new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // The test is by identity, so the end of any other tracked animator leaves
                    // currentAnimator untouched.
                    if (currentAnimator == animator) {
                        currentAnimator = null;
                    }
                }
            };

    public void track(int[] state, ValueAnimator animator) {
        final AnimatorEntry entry = new AnimatorEntry(state, animator);
        animator.addListener(endListener);
        entries.add(entry);
    }

    public static class AnimatorEntry {
        public final int[] values;
        public final ValueAnimator animator;

        public AnimatorEntry(int[] values, ValueAnimator animator) {
            this.values = values;
            this.animator = animator;
        }
    }
}
