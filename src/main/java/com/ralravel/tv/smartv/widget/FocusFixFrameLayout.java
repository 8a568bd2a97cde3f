/*
 * clearFocus reaches FrameLayout only while the layout has a parent. When getParent() is null,
 * before attachment as well as after removal, the call does nothing and focus inside the layout is
 * left as it is.
 */
package com.ralravel.tv.smartv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Ignores clearFocus() once the layout has been detached from its parent.
 */

public class FocusFixFrameLayout extends FrameLayout {
	public FocusFixFrameLayout(Context context) {
		super(context);
	}

	public FocusFixFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FocusFixFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public FocusFixFrameLayout(Context context, AttributeSet attrs, int defStyleAttr,
							   int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void clearFocus() {
		if (this.getParent() != null){
			super.clearFocus();
		}
	}
}
