/*
 * Binds each genre in items to a category_grid_item view, shows its description as the name, and
 * loads its image URL through ImageLoader. The item is set as the view's tag for whoever handles
 * the tile's clicks.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadeno.zingtv.data.model.CategoryItem;
import com.ralravel.tv.androidtv2.R;

import java.util.ArrayList;

/** Genre tiles (image and name) of CategoryActivity's grid. */
public class CategoryGridAdapter extends RecyclerView.Adapter<CategoryGridAdapter.ViewHolder> {
    public Context context;
    public ArrayList<CategoryItem> items;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView title;

        public ViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imvThumbnail);
            title = (TextView) view.findViewById(R.id.tvTitle);
        }
    }

    public CategoryGridAdapter(Context context, ArrayList<CategoryItem> items) {
        this.context = context;
        // The list is kept by reference, not copied, so later changes to it show only after a
        // notify call.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid.
        return items == null ? 0 : items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CategoryItem item = items.get(position);
        // The shown name comes from the description, not from a title field.
        holder.title.setText(item.getDescription());
        holder.itemView.setTag(item);
        ImageLoader.getInstance().loadImage(context, item.getImageUrl(), holder.imageView);
    }
}
