/*
 * Feeds a RecyclerView grid from a list of Video objects using two layouts: an entry whose id is
 * "@VIEW_MORE_ID@" becomes a view-more card and every other entry a video card. Each bound card
 * carries its Video as the view tag and shares one click listener, so that listener finds the item
 * from the tag. Card width is fixed at construction from the screen width and column count.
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

import com.quadeno.zingtv.data.model.Video;
import com.ralravel.tv.androidtv2.R;

import java.util.ArrayList;

public class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Each bound card, of either type, gets this same listener; while it is null, cards get no
    * click listener.
    */
   public View.OnClickListener itemClickListener;
   public Context context;
   public ArrayList<Video> videos;
   /**
    * Type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder, which must
    * agree on them.
    */
   public int viewTypeVideo = 1;
   public int viewTypeMore = 2;
   public int cardWidth = 0;

   public VideoGridAdapter(Context context, int columns) {
      this.context = context;
      // Integer division, e.g. a 1920-pixel screen with 4 columns gives 480; columns must be
      // nonzero or this throws.
      this.cardWidth = AppUtils2.getScreenWidth(context) / columns;
   }

   public void setVideos(ArrayList<Video> videos) {
      // A null list is ignored and the previous one kept; the list is stored by reference and no
      // change notification is sent here.
      if(videos != null) {
         this.videos = videos;
      }

   }

   @Override
   public int getItemCount() {
      ArrayList videos = this.videos;
      int count;
      if(videos != null) {
         count = videos.size();
      } else {
         count = 0;
      }

      return count;
   }

   @Override
   public int getItemViewType(int position) {
      return "@VIEW_MORE_ID@".equals(((Video)this.videos.get(position)).getId())?this.viewTypeMore:this.viewTypeVideo;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      Video video = (Video)this.videos.get(position);
      // The type is recomputed so the holder cast matches the layout onCreateViewHolder built for
      // this position.
      int viewType = this.getItemViewType(position);
      View.OnFocusChangeListener focusListener;
      if(this.viewTypeVideo == viewType) {
         VideoGridAdapter.VideoViewHolder videoHolder = (VideoGridAdapter.VideoViewHolder)holder;
         ImageLoader.getInstance().loadImage(this.context, video.getThumbnail(), videoHolder.thumbnail);
         videoHolder.title.setText(video.getTitle());
         videoHolder.description.setText(video.getDescription());
         // Elevation 1 while focused and 0 otherwise lifts the focused card above its neighbours.
         focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
               if(hasFocus) {
                  ViewCompat.setElevation(view, 1.0F);
               } else {
                  ViewCompat.setElevation(view, 0.0F);
               }

            }
         };
         videoHolder.itemView.setOnFocusChangeListener(focusListener);
         // The tag is how the shared click listener learns which video was chosen.
         videoHolder.itemView.setTag(video);
         videoHolder.itemView.setOnClickListener(this.itemClickListener);
      } else {
         VideoGridAdapter.ViewMoreViewHolder moreHolder = (VideoGridAdapter.ViewMoreViewHolder)holder;
         focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
               if(hasFocus) {
                  ViewCompat.setElevation(view, 1.0F);
               } else {
                  ViewCompat.setElevation(view, 0.0F);
               }

            }
         };
         moreHolder.itemView.setOnFocusChangeListener(focusListener);
         moreHolder.itemView.setTag(video);
         moreHolder.itemView.setOnClickListener(this.itemClickListener);
      }

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      RecyclerView.ViewHolder holder;
      // Any type other than viewTypeMore falls back to the video card layout.
      if(viewType == this.viewTypeMore) {
         View moreView = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewmore_grid_item, parent, false);
         holder = new VideoGridAdapter.ViewMoreViewHolder(moreView);
      } else {
         View videoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_series_grid_item, parent, false);
         holder = new VideoGridAdapter.VideoViewHolder(videoView);
      }

      return holder;
   }

   public class VideoViewHolder extends RecyclerView.ViewHolder {
      public ImageView thumbnail;
      public TextView title;
      public TextView description;

      public VideoViewHolder(View view) {
         super(view);
         this.thumbnail = (ImageView)view.findViewById(R.id.imvThumbnail);
         this.title = (TextView)view.findViewById(R.id.tvTitle);
         this.description = (TextView)view.findViewById(R.id.tvDesc);
         // 16:9 thumbnail sized to the column width
         this.thumbnail.getLayoutParams().width = VideoGridAdapter.this.cardWidth;
         // Width 480 gives height 480 * 9 / 16 = 270; multiplying before dividing keeps integer
         // truncation to the final step.
         this.thumbnail.getLayoutParams().height = VideoGridAdapter.this.cardWidth * 9 / 16;
      }
   }

   /**
    * Holds the view-more card, which needs no child view lookups.
    */
   public class ViewMoreViewHolder extends RecyclerView.ViewHolder {
      public ViewMoreViewHolder(View view) {
         super(view);
      }
   }
}
