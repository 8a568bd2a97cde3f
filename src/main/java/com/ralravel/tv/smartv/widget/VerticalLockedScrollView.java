package com.ralravel.tv.smartv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The vertical scroll view of the home and category screens (bound both as this type and as a
 * plain ScrollView).
 */
public class VerticalLockedScrollView extends ScrollView {
    public VerticalLockedScrollView(Context context) {
        super(context);
    }

    public VerticalLockedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
