/*
 * Linear layout manager that snaps the list to whichever child gains focus. onRequestChildFocus
 * records the child in focusedChild and, when it differs from the last one, calls
 * smoothScrollToPosition, which runs a SnappingSmoothScroller built from scrollConfig.
 */
package com.ralravel.tv.smartv.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import unnamed.SnappingSmoothScroller;

public class SnappingLinearLayoutManager extends LinearLayoutManager {
	public SnappingSmoothScroller.SnapConfig scrollConfig = new SnappingSmoothScroller.SnapConfig();

	// Last child that requested focus; a repeated request for it does not scroll again.
	public View focusedChild;

	public SnappingLinearLayoutManager(Context context, int orientation,
			boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	/**
	 * Takes effect at the next scroll, because each scroll builds its scroller from the current
	 * field.
	 */
	public void setScrollConfig(SnappingSmoothScroller.SnapConfig scrollConfig) {

		this.scrollConfig = scrollConfig;
	}

	@Override
	public void addView(View child) {
		try {
			// Any exception from adding a child is logged under this class's tag instead of being
			// thrown.
			super.addView(child);
		} catch (Exception e) {
			Log.e("SnappingLinearLayoutManager", "addView failed", e);

        }
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
	}

	@Override
	public boolean onRequestChildFocus(RecyclerView parent,
			RecyclerView.State state, View child, View focused) {
		if (focusedChild != child) {
			focusedChild = child;
			smoothScrollToPosition(parent, state, getPosition(child));
		}
		// Always true, so RecyclerView does not also apply its own scroll for the focused child.
		return true;
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView,
			RecyclerView.State state, int position) {
		final SnappingSmoothScroller snappingSmoothScroller = new SnappingSmoothScroller(
				scrollConfig, recyclerView.getContext());
		snappingSmoothScroller.recyclerView = recyclerView;
		snappingSmoothScroller.setTargetPosition(position);

		// Halting a scroll that is still running lets the new target replace the old one.
		if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
			recyclerView.stopScroll();
		}

		startSmoothScroll(snappingSmoothScroller);
	}
}
