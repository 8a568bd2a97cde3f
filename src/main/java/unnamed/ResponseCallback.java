package unnamed;

/**
 * The tracking and ad requests sent through the task queue.
 */
public abstract class ResponseCallback<T> {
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
}
