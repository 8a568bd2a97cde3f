/*
 * A process-wide cache of recently watched videos, kept to about six entries in memory and
 * mirrored into a local history store. Listeners are told about loads, changes and errors. The
 * cache registers with the push token manager as an event observer. For one request type, a cached
 * result is replayed to listeners. A fresh result goes to a background task that puts videos not
 * yet in the store at the front and records them. recordPlay sends a play to the API and, on
 * success, updates the store, moves the video to the front and notifies listeners.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.quadeno.zingtv.data.model.Video;
import com.ralravel.tv.smartv.application.ZingTvApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecentVideoCache implements EventListener {
    /**
     * Created lazily with double-checked locking in init; volatile makes the fully built instance
     * visible to other threads.
     */
    public static volatile RecentVideoCache instance;
    /**
     * The notify methods walk this list by index and skip null entries; clear() empties it along
     * with the videos.
     */
    public ArrayList<CacheListener> listeners = new ArrayList();
    /**
     * Null until the first mutator creates it; the notify calls pass this same list object to
     * listeners.
     */
    public ArrayList<Video> videos;

    /**
     * Reused between plays; recordPlay overwrites its fields each time.
     */
    public ItemRecord sessionParams = new ItemRecord();

    public static class VideoChange {
        public enum ChangeType {
            ADD,
            REMOVE,
            CHANGED
        }
    }

    public interface CacheListener {
        void onListLoaded(ArrayList<Video> videoArrayList);

        void onError(int errorCode);

        void onListChanged(ArrayList<Video> videoArrayList, VideoChange videoChange);

        void onVideoChanged(Video video, VideoChange videoChange);
    }

    public enum VideoSource {
        MEMCACHED,
        DB,
        NETWORK,
        NOTLOADED,
        OFFLINE
    }

    public RecentVideoCache() {
        new HashMap<>();
        // Registering here means the singleton receives fetch events from the moment it is
        // created.
        PushTokenManager.getInstance().addObserver(this);
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (RecentVideoCache.class) {
                if (instance == null) {
                    instance = new RecentVideoCache();
                }
            }
        }
    }

    public static RecentVideoCache getInstance() {
        if (instance != null) {
            return instance;
        }

        // If init was never called, the instance is created here using the application context.
        init(ZingTvApplication.getAppContext());
        return instance;
    }

    /**
     * Duplicates are found by id. A new video is passed to appendIfAbsent, which checks again and
     * adds it at the end only while fewer than six are held.
     */
    public synchronized void addIfAbsent(Video newVideo) {
        boolean isExist = false;
        if (videos == null) {
            videos = new ArrayList();
        }

        if (newVideo != null) {
            Iterator it = videos.iterator();

            while (it.hasNext()) {
                if (((Video) it.next()).getId().equals(newVideo.getId())) {
                    isExist = true;
                    break;
                }
            }

            if (!isExist) {
                appendIfAbsent(newVideo);
            }
        }
    }

    public synchronized void appendIfAbsent(Video video) {
        boolean isExist = false;
        if (videos == null) {
            videos = new ArrayList();
        }

        if (video != null) {
            Iterator it = videos.iterator();

            while (it.hasNext()) {
                if (((Video) it.next()).getId().equals(video.getId())) {
                    isExist = true;
                    break;
                }
            }

            if (!isExist) {
                // Appending never evicts: a seventh video is dropped, whereas moveToFront evicts
                // the last entry instead.
                if (videos.size() < 6) {
                    videos.add(video);
                }
            }
        }
    }

    /**
     * Walks the input from last to first, and each insert goes to the front, so the final order
     * matches the input. For example, [A, B, C] inserts C, then B, then A, giving A, B, C ahead of
     * older entries. Videos already in the history store are skipped.
     */
    public synchronized void prependAll(List<Video> newVideos) {
        if (newVideos != null) {
            if (videos == null) {
                // With no list yet, the whole input is added without the store check or the
                // six-entry cap.
                addAll(newVideos);
            } else {

                VideoHistoryStore store = new VideoHistoryStore();
                for (int i = newVideos.size() - 1; i >= 0; --i) {
                    Video video = newVideos.get(i);
                    Video version = store.findVideoById(video.getId());
                    if (version == null) {
                        insertIfAbsent(video);
                    }
                }
            }
        }
    }


    /**
     * Keeps the input order and adds each video that is not in the history store at the end
     * through addIfAbsent, so entries beyond six are dropped.
     */
    public synchronized void mergeVideos(List<Video> newVideos) {
        if (newVideos != null) {
            if (videos == null) {
                addAll(newVideos);
            } else {

                VideoHistoryStore store = new VideoHistoryStore();
                for (int i = 0; i < newVideos.size(); ++i) {
                    Video video = newVideos.get(i);
                    Video version = store.findVideoById(video.getId());
                    if (version == null) {
                        addIfAbsent(video);
                    }
                }
            }
        }
    }

    /**
     * The duplicate check is by id, so only a video not already listed reaches moveToFront.
     */
    public synchronized void insertIfAbsent(Video newVideo) {
        boolean isExist = false;
        if (videos == null) {
            videos = new ArrayList();
        }
        if (newVideo != null) {
            Iterator it = videos.iterator();

            while (it.hasNext()) {
                if (((Video) it.next()).getId().equals(newVideo.getId())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                moveToFront(newVideo);
            }
        }
    }

    /**
     * Puts a video at index 0 and evicts the last entry when six or more are already held. If an
     * entry with the same id exists, it is taken out and that existing object is put back at the
     * front instead of the argument.
     */
    public synchronized void moveToFront(Video newVideo) {
        if (newVideo != null) {
            if (videos == null) {
                videos = new ArrayList();
                videos.add(newVideo);

            } else {
                Video oldVideo = null;
                Iterator it = videos.iterator();
                while (it.hasNext()) {
                    Video video = (Video) it.next();
                    if (video.getId().equals(newVideo.getId())) {
                        oldVideo = video;
                        break;
                    }
                }
                if (oldVideo != null) {
                    videos.remove(oldVideo);
                    // The listed object is kept, not the caller's copy, so its fields win.
                    newVideo = oldVideo;
                }
                // keep at most six recent videos
                if (videos.size() > 5) {
                    // Example: with six entries and a new id, the sixth is removed and the new one
                    // inserted, leaving six. When a matching entry was taken out of six, only five
                    // remain, so nothing is evicted.
                    videos.remove(videos.size() - 1);
                }
                videos.add(0, newVideo);
            }
        }
    }


    /**
     * Appends without any id check or the six-entry cap.
     */
    public synchronized void addAll(List<Video> newVideos) {
        if (videos == null) {
            videos = new ArrayList();
        }
        if (newVideos != null) {
            videos.addAll(newVideos);
        }
    }

    /**
     * Registered listeners are removed too, so anyone still interested must register again.
     */
    public synchronized void clear() {
        if (listeners != null) {
            listeners.clear();
        }
        if (videos != null) {
            videos.clear();
        }
    }

    @Override
    public void onEvent(HttpFetchTask task, TaskResult result) {
        if (task == null || result == null)
            return;

        int taskType = task.getRequestType().ordinal();
        // Only the request type with ordinal 9 is handled. A cached result goes straight to
        // listeners as loaded; a fresh one is processed off the main thread by DbSyncTask.
        if(taskType == 9) {
            if (result.getCache() == null) {
                DbSyncTask syncTask = new DbSyncTask();
                syncTask.execute(new TaskResult[]{result});
            } else {
                notifyListLoaded(result.getCache().items);
            }
        }
    }

    public abstract class LoadSubscriber<T> extends RxSubscriber<T> {

    }

    /**
     * doInBackground puts unseen fetched videos at the front of the in-memory list and writes
     * every fetched video to the history store. onPostExecute then reports the list on the main
     * thread.
     */
    public class DbSyncTask extends AsyncTask<TaskResult, Void, Void> {

        @Override
        public Void doInBackground(TaskResult[] results) {
            List<Video> videos = null;
            TaskResult result = results[0];

            if (result != null) {
                videos = (List) result.getData();
                VideoHistoryStore store = new VideoHistoryStore();
                ArrayList<Video> deleteVideos = null;

                if (videos != null) {
                    // prependAll runs before the store writes, so its store check filters against
                    // the history as it was before this batch was recorded.
                    deleteVideos = new ArrayList<Video>(videos);
                    prependAll(videos);
                }

                if (deleteVideos != null && deleteVideos.size() > 0) {
                    Iterator it = deleteVideos.iterator();
                    while (it.hasNext()) {
                        store.insertHistoryEntry((Video) it.next());

                    }
                }

            }
            return null;

        }

        @Override
        public void onPostExecute(Void vo) {
            super.onPostExecute((Void) vo);
            // This is the cache's own list, not the local from doInBackground. It is created here
            // if still null, so listeners never receive null.
            if (videos == null)
                videos = new ArrayList();

            RecentVideoCache.VideoChange videoChange = new RecentVideoCache.VideoChange();
            RecentVideoCache.VideoSource videoSource = RecentVideoCache.VideoSource.NETWORK;
            videos.size();
            notifyListChanged(videos, videoChange);
        }
    }


    public void recordPlay(Video video) {
        // A play is sent only for a non-null video with a positive timestamp, and only when a
        // session store exists.
        if(video != null && ZingTvApplication.sessionStore != null && video.getTimestamp() > 0) {

            // Setting count to 2 selects the add-to-history request in the switch below.
            sessionParams.count = 2;
            sessionParams.name = video.getId();
            sessionParams.timestamp = video.getTimestamp();
            Observable<ApiResponse> observable = null;
            switch (sessionParams.count) {
                case 1:
                    observable = ApiClient.instance.removeFromHistory(sessionParams.name);
                    break;
                case 2:
                    observable = ApiClient.instance.addToHistory(sessionParams.name, sessionParams.timestamp);
                    break;
            }
            RxSubscriber<ApiResponse> subscriber = new LoadSubscriber<ApiResponse>() {
                @Override
                public void onNext(ApiResponse apiResponse) {
                    // Code 0 is success. The store row is updated or inserted, listeners hear
                    // about the single video, the video moves to the front, and the whole list is
                    // sent as loaded.
                    if (apiResponse.getCode() == 0) {
                        VideoHistoryStore store = new VideoHistoryStore();
                        if (video != null) {
                            String s = video.getThumbnail();
                            String key = video.getName();
                            Video dbVideo = null;

                            dbVideo = store.findVideoById(video.getId());

                            // An empty thumbnail is replaced by the cover and written back onto
                            // the video, so the store and later readers see the same image.
                            if (TextUtils.isEmpty(s)) {
                                s = video.getCover();
                                video.setThumbnail(s);
                            }

                            if (dbVideo != null) {
                                store.updateHistory(video, s, key);
                            } else {
                                store.insertHistory(video, s, key);
                            }
                            VideoChange.ChangeType changeType = VideoChange.ChangeType.ADD;
                            VideoChange videoChange = new VideoChange();
                            notifyVideoChanged(video, videoChange);
                            moveToFront(video);
                            notifyListLoaded(videos);

                        }
                    }else if (apiResponse.getCode() == 115) {
                        // Code 115 is reported as the invalid-session error's ordinal; any other
                        // code is passed through unchanged.
                        notifyError(ErrorType.INVALID_SESSION.ordinal());
                    } else {
                        notifyError(apiResponse.getCode());
                    }
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    throwable.printStackTrace();
                    // Session expiry is reported the same way as code 115. Any other throwable is
                    // cast to LocalizedException to read its error code.
                    if (throwable instanceof SessionExpiredException) {
                        notifyError(ErrorType.INVALID_SESSION.ordinal());
                    } else {
                        int errorCode = ((LocalizedException) throwable).errorCode;
                        notifyError(errorCode);
                    }
                }
            };

            // The request runs on a new thread and results arrive on the main thread, so the store
            // update and listener calls in onNext happen there.
            observable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
    }


    /**
     * Notifiers lock the cache, so other threads calling its synchronized methods wait until every
     * listener has returned.
     */
    public synchronized void notifyListLoaded(ArrayList<Video> videos) {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                CacheListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onListLoaded(videos);
                }
            }
        }
    }

    public synchronized void notifyVideoChanged(Video video, VideoChange videoChange) {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                CacheListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onVideoChanged(video, videoChange);
                }
            }
        }
    }

    public synchronized void notifyListChanged(ArrayList<Video> types, VideoChange videoChange) {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                CacheListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onListChanged(types, videoChange);
                }
            }
        }
    }

    public synchronized void notifyError(int errorCode) {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                CacheListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onError(errorCode);
                }
            }
        }
    }

}
