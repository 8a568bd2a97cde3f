/*
 * A horizontal scroll view for D-pad navigation that, after a left or right key release, scrolls
 * so the newly focused item sits near the horizontal centre of the screen. executeKeyEvent lets
 * the superclass move focus first. It then reads the focused item through getFocusedView and
 * checks the item's on-screen rectangle against the display midline before calling smoothScrollBy.
 */
package com.ralravel.tv.smartv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public class HorizontalLockedScrollView extends HorizontalScrollView {

	public HorizontalLockedScrollView(Context context) {
		super(context);
		init();
	}

	public HorizontalLockedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HorizontalLockedScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Called by every constructor, so each instance starts with no fading edge and no horizontal
	 * scroll bar.
	 */
	public final void init() {
		setHorizontalFadingEdgeEnabled(false);
		setHorizontalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	public boolean executeKeyEvent(KeyEvent event) {
		View preFocusView = getFocusedView();
		int keyCode = event.getKeyCode();
		int action = event.getAction();

		// Leave a right key release unhandled when the focused view has no right neighbour
		if (action == KeyEvent.ACTION_UP
				&& keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				&& preFocusView != null
				&& preFocusView.getNextFocusRightId() == View.NO_ID)
			return false;

		// The superclass result is returned unchanged; the centring below never changes whether
		// the event counts as handled.
		boolean handled = super.executeKeyEvent(event);

		if (event.getAction() == KeyEvent.ACTION_UP) {
			//
			// The focus view in here is fresh
			//
			View focusView = getFocusedView();
			int eventKeyCode = event.getKeyCode();
			// Stays false when nothing is focused or the item is not visible on screen, so no
			// scroll happens.
			boolean isValidToScroll = false;

			if (focusView != null) {
				// Get height and with of screen
				int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
				int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;

				Rect visualFrame = new Rect();
				boolean isVisualFrameValid = focusView.getGlobalVisibleRect(visualFrame);

				if (isVisualFrameValid && eventKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					// On a 1920 px wide screen, a right press qualifies once the item's right edge
					// passes 960; a left press needs the item's left edge before 960.
					isValidToScroll = visualFrame.right > screenWidth / 2 ? true : false;
				} else if (isVisualFrameValid && eventKeyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					isValidToScroll = visualFrame.left < screenWidth / 2 ? true : false;
				} else if (isVisualFrameValid && eventKeyCode == KeyEvent.KEYCODE_DPAD_UP) {
					isValidToScroll = visualFrame.top < screenHeight / 2 ? true : false;
				} else if (isVisualFrameValid && eventKeyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					isValidToScroll = visualFrame.bottom > screenHeight / 2 ? true : false;
				}
			}
			//
			// Scroll the fucking item that focus on HorizontalScrollView
			//
			if (isValidToScroll) {
				int keyDirection = event.getKeyCode();
				int dx = 0;

				// Get height and with of screen
				int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
				int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;

				// Get focused view
				View mFocusedView = getFocusedView();
				if (mFocusedView != null) {
					Rect visualFrame = new Rect();
					mFocusedView.getGlobalVisibleRect(visualFrame);

					switch (keyDirection) {
						case KeyEvent.KEYCODE_DPAD_UP:
							dx = (mFocusedView.getBottom() - mFocusedView.getHeight() / 2) - screenHeight / 2;
							break;
						case KeyEvent.KEYCODE_DPAD_DOWN:
							dx = (mFocusedView.getTop() + mFocusedView.getHeight() / 2) - screenHeight / 2;
							break;
						case KeyEvent.KEYCODE_DPAD_RIGHT:
							// Offset from the item's centre to the screen centre: a left edge of
							// 1100, a width of 200 and a 1920 px screen give 1100 + 100 - 960 =
							// 240, which scrolls 240 px right; a negative result scrolls left.
							dx = (visualFrame.left + mFocusedView.getWidth() / 2) - screenWidth / 2;
							break;
						case KeyEvent.KEYCODE_DPAD_LEFT:
							// The same value as the right case, rearranged, so left presses centre
							// the item the same way.
							dx = (visualFrame.left - screenWidth / 2) + mFocusedView.getWidth() / 2;
							break;
					}
				}

				if (keyDirection == KeyEvent.KEYCODE_DPAD_RIGHT
						|| keyDirection == KeyEvent.KEYCODE_DPAD_LEFT) {
					this.smoothScrollBy(dx, 0);
				}
			}
		}

		return handled;
	}

	/**
	 * Looks one level into the focused direct child, which must be a ViewGroup. Returns that
	 * group's focused child, or null when the direct child is not a group or holds no focused
	 * child.
	 */
	public View getFocusedView() {
		View view = null;

		if (getFocusedChild() instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) getFocusedChild();
			if (viewGroup != null) {
				view = viewGroup.getFocusedChild();
			}
		}

		return view;
	}
}
