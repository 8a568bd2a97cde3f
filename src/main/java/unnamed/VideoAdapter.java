package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.quadeno.zingtv.data.model.Video;

/** 16:9 video thumbnails of a home, search or history row. */
public class VideoAdapter extends CardAdapter {
    public VideoAdapter(Context context) {
        super(context);
    }

    @Override
    public int columns() {
        return 5;
    }

    @Override
    public float aspect() {
        return 9f / 16f;
    }

    @Override
    public String imageUrl(Object item) {
        Video video = (Video) item;
        return video.getThumbnail() != null ? video.getThumbnail() : video.getUrl();
    }

    /** Home rows carry a video's title on its program. */
    @Override
    public String text(CategoryItem2 item) {
        Video video = (Video) item;
        String text = super.text(video);
        return TextUtils.isEmpty(text) && video.getProgram() != null ? video.getProgram().title : text;
    }
}
