/*
 * Builds focusable text cards for a list of Video objects in code. Each card shows the video's
 * title, carries the Video as tag, and sends clicks to itemClickListener. The card whose id equals
 * currentPlayingId is drawn as selected. The list is replaced as a whole by setVideos; refreshing
 * the view is left to the caller.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadeno.zingtv.data.model.Video;

import java.util.ArrayList;

/**
 * The control bar's row of related videos. Each card is tagged with its Video and clicks go to
 * itemClickListener; the card of currentPlayingId is the playing one.
 */
public class RelatedAdapter extends RecyclerView.Adapter<RelatedAdapter.Holder> {
    public final Context context;
    /**
     * Starts empty. setVideos stores the caller's list as given, and a null list would make
     * getItemCount throw.
     */
    public ArrayList<Video> videos = new ArrayList<>();
    public String currentPlayingId;
    public String label;
    public View.OnClickListener itemClickListener;

    public RelatedAdapter(Context context) {
        this.context = context;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setVideos(ArrayList<Video> videos) {
        this.videos = videos;
    }

    /** Position of the playing video in the row, or -1. */
    public int getPlayingPosition() {
        // Linear scan that returns the first match. Example: ids [a, b, c] with currentPlayingId b
        // give 1. Entries with a null id are skipped, and a null currentPlayingId gives -1.
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getId() != null && videos.get(i).getId().equals(currentPlayingId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No layout is inflated. The padding is given in pixels, not dp.
        TextView card = new TextView(context);
        card.setFocusable(true);
        card.setPadding(16, 8, 16, 8);
        return new Holder(card);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Video video = videos.get(position);
        TextView card = (TextView) holder.itemView;
        card.setText(video.getTitle());
        card.setTag(video);
        // Each bind rescans the list, so only the card at the playing position shows as selected.
        // Changing currentPlayingId affects only cards bound afterwards.
        card.setSelected(position == getPlayingPosition());
        card.setOnClickListener(itemClickListener);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
