/*
 * Turns a FrameLayout into a focusable tile that grows while it has focus and plays a
 * shrink-then-grow animation when clicked. Every constructor runs initListeners, which makes the
 * view its own click listener and installs an internal focus listener. Each focus change goes
 * first to focusChangeListener, then animates the scale and the children's selected state. Each
 * click goes through animateClick and reaches playClickAnimation only after the press animation
 * ends.
 */
package com.ralravel.tv.smartv.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.ralravel.tv.androidtv2.R;

public class ScaleFocusView extends FrameLayout implements View.OnClickListener {
	
	/**
	 * Receives clicks once the press animation finishes; callers set this field instead of calling
	 * setOnClickListener, which would replace the view's own listener and lose the animation.
	 */
	public OnClickListener playClickAnimation;
	public OnFocusChangeListener focusChangeListener;
	/**
	 * Scale applied on focus gain; at 1.05 a 200 px wide tile is drawn 210 px wide, while its
	 * layout bounds stay the same.
	 */
	public float focusScale = 1.05f;

	public ScaleFocusView(Context context) {
		super(context);
		initListeners();
	}
	
	public void animateClick() {
    	final Animation animPress = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_small);
    	animPress.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				Animation animReleasePress = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_big);
				animReleasePress.setFillAfter(true);
				startAnimation(animReleasePress);
				if(playClickAnimation != null)
					playClickAnimation.onClick(ScaleFocusView.this);
			}
		});
    	// Fill-after keeps the shrunken size on screen until the release animation replaces it.
    	animPress.setFillAfter(true);
    	startAnimation(animPress);
    }

	public void initListeners() {
		setOnClickListener(this);
		setFocusable(true);
		setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(final View view, boolean hasFocus) {
				if(focusChangeListener != null)
					focusChangeListener.onFocusChange(view, hasFocus);
				if(hasFocus) {
					// The listener stays on the view's ViewPropertyAnimator until it is replaced,
					// so each branch installs its own before starting the scale.
					view.animate().setListener(new Animator.AnimatorListener() {
						
						@Override
						public void onAnimationStart(Animator animation) {
							for (int i = 0; i < getChildCount(); i++) {
								getChildAt(i).setSelected(true);
							}
						}
						
						@Override
						public void onAnimationRepeat(Animator animation) {

						}
						
						@Override
						public void onAnimationEnd(Animator animation) {
							// Focus may have left while the grow animation ran; clearing selection
							// here stops children from staying selected after that.
							if(!view.hasFocus()){
								for (int i = 0; i < getChildCount(); i++) {
								getChildAt(i).setSelected(false);
								}
							}
						}
						
						@Override
						public void onAnimationCancel(Animator animation) {
						}
					});
					view.animate().scaleX(focusScale);
					view.animate().scaleY(focusScale);
				} else {
					view.animate().setListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {
							for (int i = 0; i < getChildCount(); i++) {
							getChildAt(i).setSelected(false);
							}
						}
						
						@Override
						public void onAnimationRepeat(Animator animation) {
						}
						
						@Override
						public void onAnimationEnd(Animator animation) {
							
						}
						
						@Override
						public void onAnimationCancel(Animator animation) {
						}
					});
					view.animate().scaleX(1.0f);
					view.animate().scaleY(1.0f);
					// Clears the selection at once instead of waiting for the animation start
					// callback.
					for (int i = 0; i < getChildCount(); i++) {
						getChildAt(i).setSelected(false);
					}
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		animateClick();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
				getNextFocusLeftId();
			}
			if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				getNextFocusRightId();
			}
			if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
				getNextFocusUpId();
			}
			if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
				getNextFocusDownId();
			}
		}
		return super.dispatchKeyEvent(event);
	}
	


	/**
	 * Returns the callback that animateClick forwards to, not the view's own click listener.
	 */
	public OnClickListener getOnClickListener() {
		return playClickAnimation;
	}

	/**
	 * Returns the outer listener; the internal listener that drives scaling is not exposed.
	 */
	@Override
	public OnFocusChangeListener getOnFocusChangeListener() {
		return focusChangeListener;
	}

	public ScaleFocusView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        initListeners();
	}

	public ScaleFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
	        super(context, attrs, defStyleAttr);
	        initListeners();
	}

}
