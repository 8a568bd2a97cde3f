/*
 * Highlights a list item while it has focus by marking its item view selected and raising the
 * focused view's elevation to 10. It clears both when focus leaves, then tells the adapter's focus
 * listener.
 */
package unnamed;

import android.support.v4.view.ViewCompat;
import android.view.View;

import com.ralravel.tv.smartv.widget.TvRecyclerView;

public class FocusChangeListener implements View.OnFocusChangeListener {
    public final RecyclerAdapter adapter;
    public final RecyclerAdapter.ViewHolder holder;

    public FocusChangeListener(RecyclerAdapter adapter, RecyclerAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.holder = viewHolder;
    }

    @Override
    public void onFocusChange(View v, boolean focus) {
        if (focus) {
            this.holder.itemView.setSelected(true);
            ViewCompat.setElevation(v, 10.0f);
        } else {
            this.holder.itemView.setSelected(false);
            ViewCompat.setElevation(v, 0.0f);
        }

        // The listener may be null; when set, it must be a DefaultFocusListener or the cast
        // throws.
        TvRecyclerView.FocusListener listener = adapter.focusListener;
        if (listener != null) {
            ((TvRecyclerView.DefaultFocusListener) listener).onItemFocusChanged(focus, v);
        }
    }
}
