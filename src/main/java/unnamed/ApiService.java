package unnamed;

/**
 * The ad and tracking requests of the player screen; each call sends one request whose result
 * reaches the registered EventListeners.
 */
public interface ApiService<T> {
    T getAdList(String genre, String videoId, String deviceId);

    T getAdWrapper(String wrapperUrl, int requestIndex, String deviceId);

    T ping(String url);
}
