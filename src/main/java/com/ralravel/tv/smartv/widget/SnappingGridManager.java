/*
 * Grid layout manager that scrolls the RecyclerView to each child as it gains focus, using a
 * SnappingSmoothScroller built from scrollConfig. onRequestChildFocus feeds
 * smoothScrollToPosition, and focusedChild stops a second request from the same child from
 * restarting the scroll.
 */
package com.ralravel.tv.smartv.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import unnamed.SnappingSmoothScroller;

public class SnappingGridManager extends GridLayoutManager {

    public SnappingSmoothScroller.SnapConfig scrollConfig = new SnappingSmoothScroller.SnapConfig();

    // Last child that requested focus; a repeated request for it does not scroll again.
    public View focusedChild;

    public SnappingGridManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SnappingGridManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollConfig(SnappingSmoothScroller.SnapConfig scrollConfig) {
        this.scrollConfig = scrollConfig;
    }

    @Override
    public void addView(View child) {
        try {
            // An exception while attaching a child is logged and swallowed, so it does not
            // propagate out of the layout pass.
            super.addView(child);
        } catch (Exception e) {
            Log.e("SnappingGridManager", "addView failed", e);
           
        }
    }

    @Override public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
    }

    @Override public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        if (focusedChild != child) {
            focusedChild = child;
            smoothScrollToPosition(parent, state, getPosition(child));
        }
        // Returning true tells RecyclerView the focus scroll is handled here, so its default
        // rectangle-on-screen scrolling is skipped.
        return true;
    }

    @Override public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A fresh scroller is built on each call, picking up any scrollConfig passed to
        // setScrollConfig since the last scroll.
        SnappingSmoothScroller snappingSmoothScroller = new SnappingSmoothScroller(scrollConfig, recyclerView.getContext());
        snappingSmoothScroller.recyclerView = recyclerView;
        snappingSmoothScroller.setTargetPosition(position);

        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            // Stops a running fling or scroll so the new snap starts from the current offset.
            recyclerView.stopScroll();
        }

        startSmoothScroll(snappingSmoothScroller);
    }
}
