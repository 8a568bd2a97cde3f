package unnamed;

import com.ralravel.tv.smartv.application.ZingTvApplication;

import java.io.IOException;

public class SessionHeaderInterceptor implements Interceptor {

    public SessionIdProvider sessionProvider;
    public VersionProvider extraHeaders;

    public SessionHeaderInterceptor(SessionIdProvider sessionProvider, VersionProvider extraHeaders) {
        this.sessionProvider = sessionProvider;
        this.extraHeaders = extraHeaders;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        RealInterceptorChain mChain = (RealInterceptorChain) chain;
        Request request = mChain.request;
        UrlComponents httpUrl = request.url;
        Headers headers = request.headers;
        Request.Builder builder = new Request.Builder(request);
        builder.url(httpUrl);

        if (extraHeaders != null) {
            builder.a(((VersionProviderImpl) extraHeaders).info);
        }

        // Walks every header of the incoming request by index and re-adds it to the new builder. A
        // null header set skips the loop.
        if (headers != null) {
            for (int i = 0, size = headers.size(); i < size; i++) {
                String key = headers.name(i);
                String value = headers.value(i);
                builder.c.a(key, value);
            }
        }

        if (sessionProvider != null) {
            // The provider must be a ZingTvApplication.SessionKeyProvider, or this cast throws
            // ClassCastException.
            ZingTvApplication.SessionKeyProvider application = (ZingTvApplication.SessionKeyProvider) sessionProvider;
            // session_key is set only for a logged-in user. Otherwise the request goes out without
            // it.
            if (AppUtils.isUserLoggedIn()) {
                String session = application.getSessionKey();
                builder.c.c("session_key", session);
            }
        }

        return mChain.proceed(builder.build(), mChain.b, mChain.c, mChain.d);
    }

}
