/*
 * Binds a list of QualityInfo programs to grid tiles. The program titled "@VIEW_MORE_ID@" gets
 * view type 2 and the view-more layout; every other program gets type 1. The tile width is fixed
 * at construction as the screen width divided by columns, and thumbnails are sized to 16:9 from
 * it. Each bound tile raises its elevation while focused, carries its program as tag, and uses
 * itemClickListener.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravel.tv.androidtv2.R;

import java.util.ArrayList;

/**
 * Program grid, the twin of VideoGridAdapter. The program titled "@VIEW_MORE_ID@" is the "view
 * more" tile. Each tile carries its program as tag and shares itemClickListener.
 */
public class ProgramGridAdapter extends RecyclerView.Adapter<ProgramGridAdapter.ViewHolder> {
    public View.OnClickListener itemClickListener;
    public Context context;
    public ArrayList<QualityInfo> programs;
    /**
     * Example: a 1920-pixel-wide screen with 5 columns gives 384, so thumbnails are 384 by 216.
     */
    public int cardWidth;

    public ProgramGridAdapter(Context context, int columns) {
        this.context = context;
        this.cardWidth = AppUtils2.getScreenWidth(context) / columns;
    }

    public void setPrograms(ArrayList<QualityInfo> programs) {
        // A null list is ignored and the previous list kept. The caller's list is kept as given,
        // not copied, and no change notification is sent here.
        if (programs != null) {
            this.programs = programs;
        }
    }

    @Override
    public int getItemCount() {
        return programs != null ? programs.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only called for positions below getItemCount, so programs is non-null here.
        return "@VIEW_MORE_ID@".equals(programs.get(position).title) ? 2 : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 2 ? R.layout.viewmore_grid_item : R.layout.video_series_grid_item;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        QualityInfo program = programs.get(position);
        // When the layout has no imvThumbnail view, neither the image nor the title is set.
        if (holder.imageView != null) {
            ImageLoader.getInstance().loadImage(context, program.thumbnail, holder.imageView);
            holder.title.setText(program.title);
        }
        // A new listener is attached on every bind; elevation is 1 while the tile has focus and 0
        // otherwise.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                ViewCompat.setElevation(view, hasFocus ? 1.0F : 0.0F);
            }
        });
        holder.itemView.setTag(program);
        // The field is read at bind time, so a listener set later reaches only tiles bound after
        // that.
        holder.itemView.setOnClickListener(itemClickListener);
    }

    /**
     * An inner class, so it can read the adapter's cardWidth.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView title;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imvThumbnail);
            title = view.findViewById(R.id.tvTitle);
            if (imageView != null) {
                // Overwrites the inflated width and height with cardWidth and cardWidth * 9 / 16
                // (integer division).
                imageView.getLayoutParams().width = cardWidth;
                imageView.getLayoutParams().height = cardWidth * 9 / 16;
            }
        }
    }
}
