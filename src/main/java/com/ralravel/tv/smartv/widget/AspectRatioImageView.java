/*
 * An image view whose height follows its width. When a drawable is set, onMeasure takes the width
 * from the spec, derives the height from scaleOption and the drawable's intrinsic size, and also
 * picks the scale type. With dimOnTouch enabled, touches tint the drawable while pressed. Both
 * setters only store a value; a new scaleOption takes effect at the next measure pass.
 */
package com.ralravel.tv.smartv.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class AspectRatioImageView extends AppCompatImageView {
	public int measuredWidth = -1;
	public int measuredHeight = -1;
	public boolean dimOnTouch = false;

	// 0: fit width (cropped when taller than wide), 1: fit height, 2: square crop
	public int scaleOption;

	/**
	 * Only this constructor selects option 1; the inflation constructors leave scaleOption at 0.
	 */
	public AspectRatioImageView(Context context) {
		super(context);

		scaleOption = 1;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (getDrawable() != null) {
			measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
			try {
				int drawableWidth = getDrawable().getIntrinsicWidth();
				int drawableHeight = getDrawable().getIntrinsicHeight();

				// Height keeps the drawable's aspect: a width of 400 with a 200x300 drawable gives
				// 400*300/200 = 600. A non-positive intrinsic width, as for drawables without one,
				// falls back to a square.
				if (scaleOption == 1) {
					if (drawableWidth > 0) {
						measuredHeight = measuredWidth * drawableHeight / drawableWidth;
					} else {
						measuredHeight = measuredWidth;
					}
					setScaleType(ImageView.ScaleType.FIT_CENTER);

				} else if (scaleOption == 0) {
					if (drawableWidth > 0) {
						measuredHeight = measuredWidth * drawableHeight / drawableWidth;
					} else {
						measuredHeight = measuredWidth;
					}

					setScaleType(ImageView.ScaleType.FIT_CENTER);

					// Caps the height at the width: in the 400 and 600 example, the height becomes
					// 400 and cropping fills the square.
					if (measuredHeight > measuredWidth) {
						measuredHeight = measuredWidth;
						setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
				} else if (scaleOption == 2) {
					measuredHeight = measuredWidth;

					setScaleType(ImageView.ScaleType.CENTER_CROP);
				}

				setMeasuredDimension(measuredWidth, measuredHeight);
			} catch (Exception e) {
				e.printStackTrace();
				setMeasuredDimension(measuredWidth, measuredHeight);
			}
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			if (dimOnTouch) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					getDrawable().setColorFilter(0x44000000, PorterDuff.Mode.SRC_OVER);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					getDrawable().setColorFilter(0x00000000, PorterDuff.Mode.SRC_OVER);
				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_CANCEL) {
					getDrawable().setColorFilter(0x00000000, PorterDuff.Mode.SRC_OVER);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The tint is only a side effect; the event always goes on to the default handling.
		return super.onTouchEvent(event);
	}

	public void setDimImageOnTouch(boolean mDimImageOnTouch) {
		this.dimOnTouch = mDimImageOnTouch;
	}

	public void setScaleOption(int mScaleOption) {
		this.scaleOption = mScaleOption;
	}

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
