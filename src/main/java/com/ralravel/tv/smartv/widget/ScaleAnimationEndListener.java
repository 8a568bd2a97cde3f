/*
 * When a watched animation ends, this listener starts the enlarging animation on its focus view,
 * then passes that view to the view's click callback, so the click fires only after the first
 * animation finishes.
 */
package com.ralravel.tv.smartv.widget;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralravel.tv.androidtv2.R;

final class ScaleAnimationEndListener implements Animation.AnimationListener {
  final ScaleFocusView focusView;

  ScaleAnimationEndListener(ScaleFocusView focusView) {
    this.focusView = focusView;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    Animation focusAnimation = AnimationUtils.loadAnimation(focusView.getContext(), R.anim.anim_scale_big);
    // Without fill-after, the view would snap back to its unscaled size once the enlarging
    // animation finishes.
    focusAnimation.setFillAfter(true);
    focusView.startAnimation(focusAnimation);
    // A null callback skips the click, and only the animation runs.
    if (focusView.playClickAnimation != null) {
      focusView.playClickAnimation.onClick(focusView);
    }
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationStart(Animation animation) {
  }
}
