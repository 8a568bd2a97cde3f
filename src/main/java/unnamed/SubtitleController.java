/*
 * Shows or hides cue text in the video view's subtitle TextView, and does nothing when that view
 * is null. Cue text is parsed as HTML before display. A null cue hides the view but keeps its old
 * text, while hideSubtitle also clears the text. INVISIBLE keeps the view's layout space.
 */
package unnamed;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.quadeno.zalo.zmediaplayer.ui.VideoView;

public class SubtitleController implements SubtitleDisplay {

    public final VideoView videoView;

    public SubtitleController(VideoView videoView) {
        this.videoView = videoView;
    }

    public void showSubtitle(SubtitleCue subtitleTextArgumentPair) {
        TextView subtitleView = videoView.subtitleView;
        if (subtitleView == null)
            return;

        if (subtitleTextArgumentPair == null) {
            subtitleView.setVisibility(View.INVISIBLE);
            return;
        }

        subtitleView.setText(Html.fromHtml(subtitleTextArgumentPair.text));
        videoView.subtitleView.setVisibility(View.VISIBLE);
    }

    public void hideSubtitle() {
        TextView subtitleView = videoView.subtitleView;
        if (subtitleView == null)
            return;

        subtitleView.setText("");
        videoView.subtitleView.setVisibility(View.INVISIBLE);
    }
}
