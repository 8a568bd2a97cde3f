package unnamed;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.widget.ZImageView;

import java.util.ArrayList;

/**
 * Shared body of the card rows (ProgramAdapter, VideoAdapter, BannerAdapter): each item is a
 * focusable card with an image and a text, tagged with its item for clickListener. An item titled
 * "@VIEW_MORE_ID@" is the "view more" card. In a row a card is screenWidth / columns() wide; in
 * gridMode it fills its grid cell.
 */
public abstract class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
    public Context context;
    public ArrayList items;
    public View.OnClickListener clickListener;
    public boolean hasViewMore;
    public boolean gridMode;
    public int screenWidth;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ZImageView imageView;
        public TextView title;

        public ViewHolder(View view) {
            super(view);
            imageView = (ZImageView) view.findViewById(R.id.imvThumbnail);
            title = (TextView) view.findViewById(R.id.tvTitle);
        }
    }

    public CardAdapter(Context context) {
        this.context = context;
        this.screenWidth = AppUtils2.getScreenWidth(context);
    }

    /** Cards per screen width in a row. */
    public abstract int columns();

    /** Image height per image width. */
    public abstract float aspect();

    public abstract String imageUrl(Object item);

    /** The card's text: the label when set (search results), else the title. */
    public String text(CategoryItem2 item) {
        return TextUtils.isEmpty(item.getLabel()) ? item.getTitle() : item.getLabel();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_home_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        int width = screenWidth / (gridMode ? spanCount(parent) : columns());
        if (!gridMode) view.getLayoutParams().width = width;
        holder.imageView.getLayoutParams().height = (int) (width * aspect());
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                v.setSelected(hasFocus);
                ViewCompat.setElevation(v, hasFocus ? 10f : 0f);
            }
        });
        return holder;
    }

    public static int spanCount(ViewGroup parent) {
        RecyclerView.LayoutManager lm = ((RecyclerView) parent).getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CategoryItem2 item = (CategoryItem2) items.get(position);
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(clickListener);
        if ("@VIEW_MORE_ID@".equals(item.title)) {
            holder.title.setText(R.string.view_more);
            holder.imageView.setImageResource(R.drawable.default_thumb_shape);
        } else {
            holder.title.setText(text(item));
            ImageLoader.getInstance().loadImage(context, imageUrl(item), holder.imageView);
        }
    }
}
