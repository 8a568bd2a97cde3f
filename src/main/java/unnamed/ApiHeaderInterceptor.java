/*
 * Rewrites every outgoing OkHttp request before passing it down the chain. It appends shared query
 * parameters: a fixed api_key, os, app_version, session_key, ctime and, for known API method
 * names, scrsize. It also adds a zDeviceId header. The three providers are optional: a null
 * provider makes its value empty rather than stopping the request. The "Method" header picks the
 * image size.
 */
package unnamed;

import android.text.TextUtils;

import com.ralravel.tv.smartv.application.ZingTvApplication;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ApiHeaderInterceptor implements Interceptor {

    /**
     * Any of these may be null; intercept substitutes an empty string for the value that provider
     * would supply.
     */
    public RequestParamsProvider versionProvider;
    public SessionIdProvider sessionProvider;
    public DeviceIdProvider deviceIdProvider;

    public ApiHeaderInterceptor(SessionIdProvider sessionProvider, RequestParamsProvider versionProvider, DeviceIdProvider deviceIdProvider) {
        this.sessionProvider = sessionProvider;
        this.versionProvider = versionProvider;
        this.deviceIdProvider = deviceIdProvider;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // newBuilder keeps the existing query string, and addQueryParameter appends, so a name
        // already present in the URL would appear twice.
        HttpUrl.Builder builder = request.url().newBuilder();
        builder.addQueryParameter("api_key", "YOUR_API_KEY");
        builder.addQueryParameter("os", "android");
        // app_version comes from the provider's deviceInfo map, and is an empty string when no
        // provider was given.
        builder.addQueryParameter("app_version", this.versionProvider != null ? ((DeviceInfoProvider) this.versionProvider).deviceInfo.get("app_version") : "");
        String sessionKey = "";
        // An empty session_key is still sent when there is no provider or the user is not logged
        // in, so the parameter is always present.
        if (this.sessionProvider != null && AppUtils.isUserLoggedIn()) {
            sessionKey = this.sessionProvider.getSessionId();
        }
        builder.addQueryParameter("session_key", sessionKey);
        // Millisecond timestamp taken at interception, so each pass through the interceptor sends
        // a fresh value.
        builder.addQueryParameter("ctime", String.valueOf(System.currentTimeMillis()));
        String scrSize = "";
        // A missing Method header becomes "", which falls to the default case and so produces no
        // scrsize.
        String method = request.header("Method") != null ? request.header("Method") : "";
        // image size requested for each API method
        switch (method) {
            case "GET_PROGRAM_INFO":
                scrSize = AppUtils2.formatResolution(210, 210);
                break;
            case "GET_VIDEO_DETAIL":
                scrSize = AppUtils2.formatResolution(854, 475);
                break;
            case "GET_ARTIST_INFO":
            case "GET_PROGRAM_OF_ARTIST":
            case "GET_LIST_SUBSCRIPTION":
            case "SEARCH_PROGRAM":
            case "GET_LIST_PROGRAM":
            case "GET_PROGRAM_INFO_FROM_NAME":
                scrSize = AppUtils2.formatResolution(445, 445);
                break;
            case "GET_LIST_SERIES":
                scrSize = AppUtils2.formatResolution(854, 475);
                break;
            case "GET_SUGGESTION":
            case "SEARCH_VIDEO":
            case "GET_LIST_VIDEO_OF_SERIES":
                scrSize = AppUtils2.formatResolution(210, 120);
                break;
            case "GET_PROGRAM_COMMENT":
            case "GET_ARTIST_COMMENT":
            case "GET_MEDIA_COMMENT":
                scrSize = AppUtils2.formatResolution(210, 120);
                break;
            case "SEARCH_ALL":
                scrSize = AppUtils2.formatResolution(445, 445);
                break;
            case "GET_USER_INFO":
                scrSize = AppUtils2.formatResolution(210, 120);
                break;
            case "GET_HOME_DATA":
            case "GENRE_HIGHLIGHT":
                scrSize = AppUtils2.formatResolution(445, 445);
                break;
            case "GET_LIST_HISTORY":
                scrSize = AppUtils2.formatResolution(210, 210);
                break;
            case "GET_GENRE":
                scrSize = AppUtils2.formatResolution(445, 445);
                break;
            // Unlisted method names leave scrSize empty, so the check below omits the scrsize
            // parameter entirely; for example, a request with no Method header gets no size.
            default:
                scrSize = "";
                break;
        }

        if (!TextUtils.isEmpty(scrSize)) {
            builder.addQueryParameter("scrsize", scrSize);
        }
        HttpUrl newUrl = builder.build();
        // newBuilder copies the method, headers and body, so only the URL is replaced.
        Request.Builder requestBuilder = request.newBuilder();
        requestBuilder.url(newUrl);
        String deviceId = "";
        if (this.deviceIdProvider != null) {
            deviceId = this.deviceIdProvider.getDeviceId();
        }
        // Added even when empty; addHeader appends rather than replaces, so a request already
        // carrying zDeviceId would have two.
        requestBuilder.addHeader("zDeviceId", deviceId);

        return chain.proceed(requestBuilder.build());
    }
}
