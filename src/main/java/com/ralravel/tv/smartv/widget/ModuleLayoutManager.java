package com.ralravel.tv.smartv.widget;

import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places items on a grid of slots supplied by subclasses: getItemSlot gives the cell, and
 * getItemSpanX/Y give the size in cells. It scrolls along one axis only. This class never creates
 * decorationInsets or itemRects, so both must be non-null before the first layout.
 */
public abstract class ModuleLayoutManager extends RecyclerView.LayoutManager
		implements RecyclerView.SmoothScroller.ScrollVectorProvider {
	// 0 = horizontal, 1 = vertical
	public int orientation;
	public int spanCount;
	public int verticalSpacing;
	public int horizontalSpacing;
	public int scrollOffsetX;
	public int scrollOffsetY;
	public int contentExtent;
	public Rect decorationInsets;
	public SparseArray<Rect> itemRects;

	public abstract int getItemSpanX(int position);

	public abstract int getItemSpanY(int position);

	public abstract int getItemSlot(int position);

	@Override
	public boolean canScrollHorizontally() {
		return orientation == 0;
	}

	@Override
	public boolean canScrollVertically() {
		return orientation == 1;
	}

	public int getOrientation() {
		return orientation;
	}

	/**
	 * Returns -1 (toward the start) when there are no children or the target comes before the
	 * first attached child, otherwise +1, along the scrolling axis only.
	 */
	@Override
	public PointF computeScrollVectorForPosition(int targetPosition) {
		int firstChildPos = getChildCount() == 0 ? 0 : getPosition(getChildAt(0));
		int direction = (getChildCount() == 0 || targetPosition < firstChildPos) ? -1 : 1;
		PointF vector = new PointF();
		if (direction == 0) return null;
		if (orientation == 0) {
			vector.x = direction;
			vector.y = 0;
		} else {
			vector.x = 0;
			vector.y = direction;
		}
		return vector;
	}

	@Override
	public RecyclerView.LayoutParams generateDefaultLayoutParams() {
		return new RecyclerView.LayoutParams(
				RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * The two ints are taken as the item's full outer width and height, not as space already used.
	 * Margins are subtracted and the rest is measured EXACTLY, floored at 0.
	 */
	@Override
	public void measureChild(View child, int parentRight, int parentBottom) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

		final int childWidthSpec = View.MeasureSpec.makeMeasureSpec(
				Math.max(0, parentRight - params.leftMargin - params.rightMargin), View.MeasureSpec.EXACTLY);

		final int childHeightSpec = View.MeasureSpec.makeMeasureSpec(
				Math.max(0, parentBottom - params.topMargin - params.bottomMargin), View.MeasureSpec.EXACTLY);

		child.measure(childWidthSpec,childHeightSpec);
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		if (getItemCount() == 0) {
			detachAndScrapAttachedViews(recycler);
			return;
		}

		// Nothing to lay out during a pre-layout pass without attached children
		if (getChildCount() == 0 && state.isPreLayout()) return;

		detachAndScrapAttachedViews(recycler);

		// The scroll methods never leave an offset below 0, so this branch means the content has
		// been scrolled. It re-places views from itemRects without recomputing positions, which
		// relies on layoutItems having stored a rect for every current position.
		if ((scrollOffsetX > 0 || scrollOffsetY > 0) && itemRects.size() >= getItemCount()) {
			// request layout while maintaining current scroll position
			fillVisibleItems(recycler, state);
		} else {
			// initial layout by resetting scroll offset
			scrollOffsetX = 0;
			scrollOffsetY = 0;
			layoutItems(recycler);
		}
	}

	/**
	 * Clamps the horizontal scroll to the content bounds and re-fills the visible items.
	 * @param dx                       requested scroll distance
	 * @param recycler                 recycler used to fetch and recycle views
	 * @param state                    current RecyclerView state
	 * @return                          the distance actually scrolled
	 */
	@Override
	public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
		// Check if we're trying to scroll at all
		if (dx == 0 || getChildCount() == 0) return 0;

		// Check if we're trying to scroll too much
		final int maxScrollAmount = Math.max(0, contentExtent - getViewportWidth());

		// In this branch dx is negative and larger than the offset, so it becomes -scrollOffsetX.
		// For example, offset 30 and dx -50 give -30, and the offset ends at 0.
		if (scrollOffsetX + dx < 0) {
			// Don't let us scroll off the left edge
			dx = (Math.abs(dx) > scrollOffsetX) ? -scrollOffsetX : dx - scrollOffsetX;
		} else if (scrollOffsetX + dx > maxScrollAmount) { // Don't let us scroll off the right edge
			// For example, offset 100, max 120 and dx 50 give 20.
			dx = maxScrollAmount - scrollOffsetX;
		}

		scrollOffsetX += dx;

		offsetChildrenHorizontal(dx);

		// All views are then detached and re-placed from itemRects, so their final positions
		// follow scrollOffsetX.
		detachAndScrapAttachedViews(recycler);

		fillVisibleItems(recycler, state);

		return dx;
	}

	/**
	 * Clamps the vertical scroll to the content bounds and re-fills the visible items.
	 * @param dy                       requested scroll distance
	 * @param recycler                 recycler used to fetch and recycle views
	 * @param state                    current RecyclerView state
	 * @return                          the distance actually scrolled
	 */
	@Override
	public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
		// Check if we're trying to scroll at all
		if (dy == 0 || getChildCount() == 0) return 0;

		// Check if we're trying to scroll too much
		final int maxScrollAmount = Math.max(0, contentExtent - getViewportHeight());

		if (scrollOffsetY + dy < 0) {
			// Don't let us scroll off the top edge
			dy = (Math.abs(dy) > scrollOffsetY) ? -scrollOffsetY : dy - scrollOffsetY;
		} else if (scrollOffsetY + dy > maxScrollAmount) {
			// Don't let us scroll off the bottom edge
			dy = maxScrollAmount - scrollOffsetY;
		}

		scrollOffsetY += dy;

		offsetChildrenVertical(-dy);

		detachAndScrapAttachedViews(recycler);

		fillVisibleItems(recycler, state);

		return dy;
	}

	/**
	 * Lay out all child views from the given adapter and remember their rects.
	 * Used when no scroll offset is set.
	 *
	 * @param recycler     Recycler to use for fetching potentially cached views for a position
	 */
	public final void layoutItems(RecyclerView.Recycler recycler) {
		// Attaches and lays out every adapter item, not only the visible ones, and stores each
		// rect for later fills.
		for (int i = 0, n = getItemCount(); i < n; i++) {
			// Measure and place every item one by one
			View child = recycler.getViewForPosition(i);

			calculateItemDecorationsForChild(child, decorationInsets);

			addView(child);

			measureChild(child, getItemLeft(i), getItemTop(i));

			int slot = getItemSlot(i);

			int itemWidth = getDecoratedMeasuredWidth(child) + ((RecyclerView.LayoutParams) child.getLayoutParams()).leftMargin
					+ ((RecyclerView.LayoutParams) child.getLayoutParams()).rightMargin;
			int itemHeight = getDecoratedMeasuredHeight(child) + ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin
					+ ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
			int left;
			int top;
			int row;
			int column;

			// Horizontal layouts fill a column from top to bottom before moving right, and
			// vertical layouts fill a row first. With spanCount 3, slot 7 is column 2, row 1
			// horizontally and column 1, row 2 vertically.
			if (orientation == 0) {
				column = slot / spanCount;
				row = slot % spanCount;
			}
			else {
				column = slot % spanCount;
				row = slot / spanCount;
			}

			if (column == 0) left = 0;
			else {
				// The pitch per column is horizontalSpacing plus the item's decoration insets and
				// margins. For example, 100 + 10 at column 2 gives left 220.
				left = (horizontalSpacing +
						(getDecoratedMeasuredWidth(child) + ((RecyclerView.LayoutParams) child.getLayoutParams()).leftMargin
								+ ((RecyclerView.LayoutParams) child.getLayoutParams()).rightMargin - child.getMeasuredWidth())) * column;
			}

			if (row == 0) top = 0;
			else {
				top = row * (verticalSpacing + (getDecoratedMeasuredHeight(child) + ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin
						+ ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin - child.getMeasuredHeight()));
			}

			int right = left + itemWidth;
			int bottom = top + itemHeight;

			layoutDecoratedWithMargins(child, left, top, right, bottom);

			// The extent comes from the last item laid out, so the highest position is assumed to
			// reach furthest along the scroll axis.
			if (orientation == 0) contentExtent = right;
			else contentExtent = bottom;

			Rect rect = itemRects.get(i);

			if (rect == null) rect = new Rect();

			rect.set(left + scrollOffsetX, top, right, bottom);

			itemRects.put(i, rect);
		}
	}

	/**
	 * Outer height for a span is verticalSpacing per cell plus the top and bottom insets for each
	 * gap between cells. For example, spansY 2, verticalSpacing 100 and insets 5 + 5 give 210.
	 */
	public final int getItemTop(int position) {
		int itemHeight = 0;

		int spansY = getItemSpanY(position);

		itemHeight += verticalSpacing * spansY;

		return itemHeight + (((decorationInsets.top + decorationInsets.bottom) * (spansY - 1)));
	}

	public final int getItemLeft(int position) {
		int itemWidth = 0;

		int spansX = getItemSpanX(position);

		itemWidth += horizontalSpacing * spansX;

		return itemWidth + (((decorationInsets.left + decorationInsets.right) * (spansX - 1)));
	}

	/**
	 * Tests only vertical bounds, margins included, whatever the orientation. It returns the first
	 * attached child that overlaps, which follows attach order rather than adapter order, and
	 * NO_POSITION when none does.
	 */
	public int findFirstVisibleItemPosition() {
		final int childCount = getChildCount();
		View foundChild = null;
		int start = getPaddingTop();
		int end = getHeight() - getPaddingBottom();
		int increment = childCount > 0 ? 1 : -1;
		int n = 0;

		for (int i = n; i != childCount; i += increment) {
			View child = getChildAt(i);
			int childStart = getDecoratedTop(child) - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
			int childEnd = getDecoratedBottom(child) + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;

			if (childStart < end && childEnd > start) {
				foundChild = child;
				break;
			}
		}

		return foundChild != null ? getPosition(foundChild) : RecyclerView.NO_POSITION;
	}

	/**
	 * Recycles children that have scrolled offscreen and fill in new ones into visible range
	 *
	 * @param recycler      Recycler to use for fetching views from the pool
	 * @param state         Transient state of RecyclerView, used to skip pre-layout passes
	 */
	public final void fillVisibleItems(RecyclerView.Recycler recycler, RecyclerView.State state) {
		if (state.isPreLayout()) return;

		// Visible area in content coordinates
		Rect displayRect;

		if (orientation == 0) {
			displayRect = new Rect(scrollOffsetX, 0, scrollOffsetX + getViewportWidth(), getViewportHeight());
		} else {
			displayRect = new Rect(0, scrollOffsetY, getViewportWidth(), scrollOffsetY + getViewportHeight());
		}

		Rect childRect = new Rect();

		// Recycle attached children that lie outside the visible area
		for (int i = 0, n = getChildCount(); i < n; i++) {
			View child = getChildAt(i);

			childRect.left = getDecoratedLeft(child);
			childRect.top = getDecoratedTop(child);
			childRect.right = getDecoratedRight(child);
			childRect.bottom = getDecoratedBottom(child);

			if (!Rect.intersects(displayRect, childRect)) removeAndRecycleView(child, recycler);
		}

		for (int i = 0; i < getItemCount(); i++) {
			// Every position below getItemCount() needs a stored rect here.
			if (Rect.intersects(displayRect, itemRects.get(i))) {
				View child = recycler.getViewForPosition(i);

				measureChild(child, getItemLeft(i), getItemTop(i));

				addView(child);

				Rect rect = itemRects.get(i);

				// Shift the stored rect by the current scroll offset
				if (orientation == 0) {
					layoutDecoratedWithMargins(child, rect.left - scrollOffsetX, rect.top, rect.right - scrollOffsetX, rect.bottom);
				} else {
					layoutDecoratedWithMargins(child, rect.left, rect.top - scrollOffsetY, rect.right, rect.bottom - scrollOffsetY);
				}
			}
		}
	}

	/**
	 * Helper function used to get the visible screen width
	 *
	 * @return              the visible width
	 */
	public final int getViewportWidth() {
		int viewportWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// Falls back to the minimum width before the view has a size.
		return viewportWidth <= 0 ? getMinimumWidth() : viewportWidth;
	}

	/**
	 * Helper function used to get the visible screen height
	 *
	 * @return              the visible height
	 */
	public final int getViewportHeight() {
		int viewportHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		return viewportHeight <= 0 ? getMinimumHeight() : viewportHeight;
	}
}
