/*
 * Process-wide singleton that connects a request builder to a task manager and hands out
 * HttpFetchTask objects for keyed requests. The constructor creates the builder first. It then
 * creates the TaskManager with this instance as its listener, and only then attaches the manager
 * to the builder.
 */
package unnamed;

import android.content.Context;

import com.ralravel.tv.smartv.application.ZingTvApplication;

public class PushTokenManager extends TaskObservable implements TaskListener {
    public ContextHolder appContext;
    public static volatile PushTokenManager instance;

    public ResponseCallback<HttpFetchTask> cache;
    public TaskFinisher listener;

    public static int cacheVersion = -1;
    public static int cacheSize = -1;

    public static int requestCount;

    /**
     * appContext must already hold a ZingTvApplication.DeviceInfoProvider; otherwise the cast or
     * the null access throws.
     */
    public Context getContext() {
        return ((ZingTvApplication.DeviceInfoProvider) appContext).getContext();
    }

    public PushTokenManager() {
        cache = new TrackingRequestBuilder();

        if (cache != null && listener != null) {
            cache.setListener(listener);
        }

        listener = new TaskManager();
        if (listener != null) {
            ((TaskManager) listener).listener = this;
        }

        // Attaches the manager only after it exists and points back at this instance.
        if (cache != null && listener != null) {
            cache.setListener(listener);
        }
    }

    /**
     * Double-checked locking on the class. The volatile field makes the fully built instance
     * visible to other threads.
     */
    public static PushTokenManager getInstance() {
        if (instance == null) {
            synchronized (PushTokenManager.class) {
                if (instance == null) {
                    instance = new PushTokenManager();
                }
            }
        }
        return instance;
    }

    /**
     * Without a builder, a fresh HttpFetchTask from create is returned and the key is not tracked.
     */
    public HttpFetchTask getEntry(String key) {
        return cache != null ? (HttpFetchTask) cache.trackView(key) : HttpFetchTask.create();
    }

    public HttpFetchTask getEntryByKey(String key, String str) {
        if (cache != null) {
            return (HttpFetchTask) cache.trackAds(key, str);
        }
        return HttpFetchTask.create();
    }

    @Override
    public void onEntryChanged(HttpFetchTask task, int flag) {

    }
}
