/*
 * A LinearLayout that forwards clearFocus to the superclass only while it has a parent. A call on
 * a layout with no parent, whether never attached or removed, leaves focus unchanged.
 */
package com.ralravel.tv.smartv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FocusFixLinearLayout extends LinearLayout {
	public FocusFixLinearLayout(Context context) {
		super(context);
	}

	public FocusFixLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FocusFixLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public FocusFixLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void clearFocus() {
		if (this.getParent() != null){
			super.clearFocus();
		}
	}
}
