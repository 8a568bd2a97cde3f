package unnamed;

import com.quadeno.zingtv.data.model.Video;

import java.util.ArrayList;

/**
 * Puts a loaded history page at the front of RecentVideoCache, off the main thread. The list is
 * copied when the task is made, so rows the caller adds later are not read.
 */
public class CacheVideosTask implements Runnable {
    public final BaseFragment.Callback callback;
    public final ArrayList<Video> videos;

    public CacheVideosTask(BaseFragment.Callback callback, ArrayList<Video> videos) {
        this.callback = callback;
        this.videos = videos != null ? new ArrayList<>(videos) : null;
    }

    @Override
    public void run() {
        RecentVideoCache.getInstance().prependAll(videos);
    }
}
