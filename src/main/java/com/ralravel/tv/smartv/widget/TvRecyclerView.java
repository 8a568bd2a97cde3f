package com.ralravel.tv.smartv.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of cards for the D-pad. It lays its items out horizontally unless the caller sets another
 * layout manager, and remembers a selected position so focus can come back to the same card.
 */
public class TvRecyclerView extends RecyclerView {
    /** Saved position that focusSelection() returns to. */
    public int savedIndex = 0;

    public interface FocusListener {
        void onItemFocusChanged(boolean focus, View view);
    }

    /** Keeps the saved position on the card that takes focus. */
    public class DefaultFocusListener implements FocusListener {
        @Override
        public void onItemFocusChanged(boolean focus, View view) {
            if (focus && view.getParent() == TvRecyclerView.this) {
                savedIndex = getChildAdapterPosition(view);
            }
        }
    }

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new SnappingLinearLayoutManager(context, HORIZONTAL, false));
    }

    /** Position of the focused card, -1 when no card has focus. */
    public int getSelectedIndex() {
        View focused = getFocusedChild();
        return focused == null ? -1 : getChildAdapterPosition(focused);
    }

    public void saveSelection() {
        int index = getSelectedIndex();
        if (index != -1) savedIndex = index;
    }

    public void resetSelection() {
        savedIndex = 0;
    }

    public void focusSelection() {
        focusPosition(savedIndex);
    }

    /** Focuses the card at position, scrolling to it first when it is not laid out. */
    public void focusPosition(final int position) {
        if (getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) return;
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.requestFocus();
            return;
        }
        scrollToPosition(position);
        post(new Runnable() {
            @Override
            public void run() {
                ViewHolder h = findViewHolderForAdapterPosition(position);
                if (h != null) h.itemView.requestFocus();
            }
        });
    }
}
