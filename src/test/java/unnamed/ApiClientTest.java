/*
 * Runs ApiClient calls to completion with a blocking helper and checks what each one emits. App
 * info parses to an AppConfig, genres arrive as a non-empty list with ids, the user-info call
 * fails as an expired session, and an unreachable base URL fails as a ServerException. The last
 * test builds its own client after changing a system property, so it must point the app back at
 * the inherited server.
 */
package unnamed;

import com.ralravel.tv.smartv.WithApiServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralravel.tv.smartv.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.observers.TestSubscriber;

/** The response envelope and the error mapping, against the API replacement. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest extends WithApiServer {

    /**
     * Waits up to 10 seconds for completion or an error, so callers read a finished event list;
     * after a timeout, get(0) on an empty list fails with IndexOutOfBoundsException.
     */
    static TestSubscriber<Object> run(Observable observable) {
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        subscriber.awaitTerminalEvent(10, TimeUnit.SECONDS);
        return subscriber;
    }

    @Test
    public void code0GivesTheDataAndUnwrappedListsParse() {
        ApiClient client = ApiClient.instance;
        TestSubscriber<Object> info = run(client.getApi().getAppInfo().compose(new ContextAwareOperator(client.context)));
        info.assertNoErrors();
        assertTrue(info.getOnNextEvents().get(0) instanceof AppConfig);
        CategoryListResponse genres = (CategoryListResponse) run(client.fetchGenres()).getOnNextEvents().get(0);
        assertFalse(genres.items.isEmpty());
        assertFalse(genres.items.get(0).getId().isEmpty());
    }

    @Test
    public void code115IsAnExpiredSession() {
        ApiClient client = ApiClient.instance;
        TestSubscriber<Object> user = run(client.getApi().getUserInfo().compose(new ContextAwareOperator(client.context)));
        // The cast runs first, so an error that is not a LocalizedException fails with
        // ClassCastException before the instanceof assertion.
        LocalizedException error = (LocalizedException) user.getOnErrorEvents().get(0);
        assertTrue(error instanceof SessionExpiredException);
        assertEquals(ErrorType.INVALID_SESSION.code, error.errorCode);
    }

    @Test
    public void serverDownIsAServerError() {
        // The property is set before the new ApiClient is built, and the shared instance is not
        // touched.
        System.setProperty("api.baseUrl", "http://127.0.0.1:1/");
        try {
            ApiClient down = new ApiClient(ApiClient.instance.context, null, null, null, false);
            Throwable error = run(down.fetchGenres()).getOnErrorEvents().get(0);
            assertTrue(error instanceof ServerException);
            assertEquals(10116, ((LocalizedException) error).errorCode);
        } finally {
            // Runs in finally so the app is pointed back at the test server even when an assertion
            // fails.
            AppStart.pointAppAt(server);
        }
    }
}
