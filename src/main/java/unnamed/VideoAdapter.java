package unnamed;

import android.content.Context;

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
        return ((Video) item).getThumbnail();
    }
}
