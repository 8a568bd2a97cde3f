/*
 * RecyclerView adapter that shows Video items as cards with a title, duration, thumbnail and
 * optional watch progress. items and clickListener are public fields the caller sets, and
 * getItemCount treats a null list as empty. Each bound view carries its Video as the tag, so the
 * shared click listener can tell which item was clicked. Views are inflated from
 * series_adapter_item, and their children are cached in SeriesViewHolder.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadeno.zingtv.data.model.Video;
import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.widget.ZImageView;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class SeriesAdapter extends RecyclerView.Adapter {

    public ArrayList<Video> items;
    public View.OnClickListener clickListener;
    public Context context;

    public SeriesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SeriesViewHolder seriesViewHolder = (SeriesViewHolder) holder;
        Video data = this.items.get(position);
        seriesViewHolder.titleText.setText(data.getTitle());
        TextView durationTv = seriesViewHolder.durationText;
        long durationSeconds = data.getDuration();
        StringBuilder stringBuilder = new StringBuilder();
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
        // "time unset" marker
        if (durationSeconds == -9223372036854775807L) {
            durationSeconds = 0;
        }
        // The value is treated as seconds: 3725 gives hours 1, minutes 2 and seconds 5, shown as
        // "01:02:05".
        int totalSeconds = (int) (durationSeconds);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // The formatter appends to this builder, so it is cleared before the single format call
        // below.
        stringBuilder.setLength(0);
        // With hours at 0, the middle case needs the long value divided by 1000 to reach an hour,
        // i.e. at least 3,600,000. Otherwise only minutes and seconds are shown, so 90 gives
        // "01:30".
        String durationFormatter = hours > 0 ? formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString()
                : (durationSeconds > 0 && (int)(durationSeconds / 1000) / 3600 > 0) ? formatter.format("00:%02d:%02d", minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
        durationTv.setText(durationFormatter);
        seriesViewHolder.thumbnail.setVipItem(data.isPremium);
        ImageLoader.getInstance().loadImage(context, data.getCover(), seriesViewHolder.thumbnail);
        // Hidden first because holders are recycled; without this, a view last bound to a watched
        // video would keep showing its history.
        seriesViewHolder.historyLayout.setVisibility(View.GONE);
        if (data.hasViewedTime()) {
            seriesViewHolder.historyLayout.setVisibility(View.VISIBLE);
            seriesViewHolder.progressBar.setVisibility(View.GONE);
            seriesViewHolder.watchText.setVisibility(View.GONE);
            int duration = (int) data.getDuration();
            if (data.getDuration() > 0) {
                int percent = 0;
                // The int cast can be 0 even when the long duration is positive, so this guards
                // the division.
                if (duration != 0) {
                    // For example, viewed 300 of a duration of 1200 gives 300 * 100 / 1200 = 25.
                    percent = (int) (data.getViewedTime() * 100L / duration);
                }
                // A percent of 0 leaves the history layout visible but the bar and watch text
                // hidden.
                if (percent > 0) {
                    seriesViewHolder.watchText.setVisibility(View.VISIBLE);
                    seriesViewHolder.progressBar.setVisibility(View.VISIBLE);
                    // Above 100 the bar is shown, but its progress is not set here and keeps its
                    // earlier value.
                    if (percent >= 0 && percent <= 100) {
                        seriesViewHolder.progressBar.setProgress(percent);
                    }
                }
            }
        }
        // A new focus listener is created on every bind, and it is built from this adapter.
        seriesViewHolder.itemView.setOnFocusChangeListener(new SeriesItemFocusListener(this));
        seriesViewHolder.itemView.setTag(data);
        seriesViewHolder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With a null parent, the layout attributes on the XML root are not applied against the
        // RecyclerView.
        view = layoutInflater.inflate(R.layout.series_adapter_item, null);
        return new SeriesViewHolder(view);
    }

    public class SeriesViewHolder extends RecyclerView.ViewHolder {

        public View historyLayout;
        public ZImageView thumbnail;
        public TextView durationText;
        public TextView titleText;
        public ProgressBar progressBar;
        public TextView watchText;

        public SeriesViewHolder(View itemView) {
            super(itemView);
            this.historyLayout = itemView.findViewById(R.id.ll_history);
            this.thumbnail = (ZImageView) itemView.findViewById(R.id.img_thumbnail);
            this.durationText = (TextView) itemView.findViewById(R.id.tv_duration);
            this.titleText = (TextView) itemView.findViewById(R.id.tv_title);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.pb_history);
            // A max of 100 lets the percent computed in onBindViewHolder go straight into
            // setProgress.
            this.progressBar.setMax(100);
            this.watchText = (TextView) itemView.findViewById(R.id.tv_watch);
        }
    }

}
