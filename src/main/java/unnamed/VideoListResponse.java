package unnamed;

import com.quadeno.zingtv.data.model.Video;

import java.util.ArrayList;

/**
 * One page of videos (history, search results, episodes of a series, related videos).
 */
public class VideoListResponse {
    public boolean hasMore;
    public ArrayList<Video> items;

    public ArrayList<Video> getVideos() {
        return items;
    }
}
