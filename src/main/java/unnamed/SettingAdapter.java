/*
 * Binds a list of settings items to tiles: onCreateViewHolder inflates setting_item, the
 * ViewHolder looks up its three views once, and onBindViewHolder fills them for one position.
 * Every tile reports clicks to the single listener passed in, which finds the tapped item through
 * the view's tag.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadeno.zingtv.data.model.CategoryItem;
import com.ralravel.tv.androidtv2.R;

import java.util.ArrayList;

/**
 * Settings tiles: icon from categoryId, title from description, the current choice (imageCacheKey)
 * below it, and the selected state from isSelected. Each tile carries its item as tag.
 */
public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.ViewHolder> {
    public Context context;
    /**
     * May be null; getItemCount then reports 0, so onBindViewHolder is never asked for a position.
     */
    public ArrayList<CategoryItem> items;
    public View.OnClickListener clickListener;

    public SettingAdapter(Context context, ArrayList<CategoryItem> items, View.OnClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the tile the parent's layout params while
        // leaving it to the RecyclerView to add the view.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CategoryItem item = items.get(position);
        // categoryId is used directly as a drawable resource id.
        holder.icon.setImageResource(item.categoryId);
        holder.title.setText(item.description);
        holder.subtitle.setText(item.imageCacheKey);
        // This is set on every bind because holders are recycled, so a tile that showed a value
        // earlier is hidden again when this item has none; GONE also frees its space.
        holder.subtitle.setVisibility(TextUtils.isEmpty(item.imageCacheKey) ? View.GONE : View.VISIBLE);
        holder.itemView.setSelected(item.isSelected);
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(clickListener);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView subtitle;

        public ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.imvSettingIcon);
            title = view.findViewById(R.id.tvSettingName);
            subtitle = view.findViewById(R.id.tvSettingValue);
        }
    }
}
