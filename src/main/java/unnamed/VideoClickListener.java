/*
 * Starts playback in the player activity for the Video stored in the clicked view's tag.
 */
package unnamed;

import android.view.View;

import com.quadeno.zingtv.data.model.Video;
import com.ralravel.tv.smartv.activity.ZPlayerActivity;

public class VideoClickListener implements View.OnClickListener {

    public final ZPlayerActivity owner;

    public VideoClickListener(ZPlayerActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // instanceof is false for a null tag, so views without a Video tag are ignored.
        if (v != null && v.getTag() instanceof Video) {
            CategoryItem2 mVideo2 = (Video) v.getTag();
            owner.playVideo(mVideo2.getId());
        }
    }
}
