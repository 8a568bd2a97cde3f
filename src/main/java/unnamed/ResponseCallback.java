package unnamed;

/**
 * The tracking and ad requests sent through the task queue. getEntry, getEntryByKey, removeEntry and
 * request are the callers' names for trackView, trackAds, submitDeviceToken and registerDevice.
 */
public abstract class ResponseCallback<T> implements ApiService<T> {
    public TaskFinisher taskProvider;
    /** Sends the device token to the dev host instead (TrackingRequestBuilder.submitDeviceToken). */
    public boolean isDebug;

    public void setListener(TaskFinisher taskProvider) {
        this.taskProvider = taskProvider;
    }

    public abstract TaskBase trackView(String data);

    public abstract TaskBase trackThirdPartyView(String url);

    public abstract TaskBase registerDevice(String token, String versionName, String androidId, int sdkInt);

    public abstract TaskBase getAdsInfo(String genre, String videoId, String deviceId);

    public abstract TaskBase trackAds(String url, String deviceId);

    public abstract TaskBase getAdsWrapper(String url, int requestIndex, String deviceId);

    public abstract TaskBase submitDeviceToken(String token);

    public T getEntry(String data) {
        return (T) trackView(data);
    }

    public T getEntryByKey(String url, String deviceId) {
        return (T) trackAds(url, deviceId);
    }

    public T removeEntry(String token) {
        return (T) submitDeviceToken(token);
    }

    public T request(String token, String versionName, String androidId, int sdkInt) {
        return (T) registerDevice(token, versionName, androidId, sdkInt);
    }

    @Override
    public T getAdList(String genre, String videoId, String deviceId) {
        return (T) getAdsInfo(genre, videoId, deviceId);
    }

    @Override
    public T getAdWrapper(String wrapperUrl, int requestIndex, String deviceId) {
        return (T) getAdsWrapper(wrapperUrl, requestIndex, deviceId);
    }

    @Override
    public T ping(String url) {
        return (T) trackThirdPartyView(url);
    }
}
