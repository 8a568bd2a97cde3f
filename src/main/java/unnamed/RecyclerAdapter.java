/*
 * Binds a list of CategoryItem entries to inflated chips. Each chip shows its item's description,
 * carries the item as tag, and sends clicks to clickListener. Focus changes go to a
 * FocusChangeListener built from this adapter and the holder. If no focusListener was set, one is
 * taken from the first TvRecyclerView parent that creates a holder.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadeno.zingtv.data.model.CategoryItem;
import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.widget.TvRecyclerView;

import java.util.ArrayList;

/**
 * Sub-category chip row of the genre screen: one focusable chip per CategoryItem, tagged with its
 * item for clickListener; focus goes through FocusChangeListener.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    public Context context;
    public ArrayList<CategoryItem> items;
    public View.OnClickListener clickListener;
    /**
     * May be set beforehand; otherwise it is created lazily in onCreateViewHolder.
     */
    public TvRecyclerView.FocusListener focusListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public ViewHolder(View view) {
            super(view);
            // The chip layout's root must be a TextView, or this cast throws.
            title = (TextView) view;
        }
    }

    public RecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before items is set.
        return items == null ? 0 : items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_chip_item, parent, false);
        if (focusListener == null && parent instanceof TvRecyclerView) {
            // DefaultFocusListener is an inner class of TvRecyclerView, so it is bound to this
            // parent instance. It is created only once.
            focusListener = ((TvRecyclerView) parent).new DefaultFocusListener();
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CategoryItem item = items.get(position);
        holder.title.setText(item.getDescription());
        holder.itemView.setTag(item);
        // clickListener is read at bind time, so it should be set before the list is shown.
        holder.itemView.setOnClickListener(clickListener);
        // A fresh listener is made for each bind, tied to this adapter and the current holder.
        holder.itemView.setOnFocusChangeListener(new FocusChangeListener(this, holder));
    }
}
