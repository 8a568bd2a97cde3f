/*
 * OkHttp interceptor that rebuilds every request with device headers, the request's own headers
 * and, for logged-in users, a session header. Order matters: builder.headers replaces all headers
 * with the device set, the original headers are appended after it, and header() sets session_key
 * last, replacing any earlier value.
 */
package unnamed;

import com.ralravel.tv.smartv.application.ZingTvApplication;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SessionHeaderInterceptor implements Interceptor {

    public SessionIdProvider sessionProvider;
    public RequestParamsProvider extraHeaders;

    public SessionHeaderInterceptor(SessionIdProvider sessionProvider, RequestParamsProvider extraHeaders) {
        this.sessionProvider = sessionProvider;
        this.extraHeaders = extraHeaders;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        Headers headers = request.headers();
        Request.Builder builder = request.newBuilder();
        builder.url(httpUrl);

        if (extraHeaders != null) {
            // Replaces the builder's whole header set, which is why the original headers must be
            // added again afterwards. The cast requires extraHeaders to be a DeviceInfoProvider.
            builder.headers(((DeviceInfoProvider) extraHeaders).deviceInfo);
        }

        if (headers != null) {
            for (int i = 0, size = headers.size(); i < size; i++) {
                String key = headers.name(i);
                String value = headers.value(i);
                // addHeader appends, so a header name found in both sets is sent twice.
                builder.addHeader(key, value);
            }
        }

        if (sessionProvider != null) {
            if (AppUtils.isUserLoggedIn()) {
                String session = sessionProvider.getSessionId();
                builder.header("session_key", session);
            }
        }

        return chain.proceed(builder.build());
    }

}
