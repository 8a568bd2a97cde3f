package unnamed;

import rx.Observable;

/**
 * Fetches the signed-in user's profile for SessionManager.
 */
public class SessionApi {
    public Observable<AppSettings> sessionObservable() {
        ApiClient client = ApiClient.instance;
        return client.getApi().getUserInfo().compose(new ContextAwareOperator<AppSettings>(client.context));
    }
}
