/*
 * Builds one OkHttp client with 20-second connect and read timeouts, a chain of header, response,
 * error and cache interceptors and a disk cache, then wraps it in a Retrofit instance whose Gson
 * converter has custom deserializers for the app's model classes. The wrapper methods turn their
 * arguments into calls on the lazily created service proxy and return RxJava Observables. The
 * constructor must run before getApi, because getApi reads the static retrofit field that the
 * constructor assigns. Write calls send small string maps, and search and listing calls pass fixed
 * filter strings and compose a ContextAwareOperator bound to the stored context.
 */
package unnamed;

import android.content.Context;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.quadeno.zingtv.apiservice.helper.ZingTvApiInterface;
import com.quadeno.zingtv.data.model.CategoryItem;
import com.quadeno.zingtv.data.model.Video;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;

public class ApiClient {
    public static ApiClient instance;
    /**
     * Holds the same DeviceIdProvider object that the constructor hands to ApiHeaderInterceptor.
     */
    public DeviceIdProvider sessionStore;
    /**
     * Static, so it is shared by every ApiClient; each constructor call replaces it, and any
     * instance whose apiInterface is still null will build its proxy from the newest Retrofit.
     */
    public static Retrofit retrofit;
    public Context context;
    /**
     * Cached service proxy, created on the first getApi call and reused after that.
     */
    public ZingTvApiInterface apiInterface;

    public ApiClient(Context context, RequestParamsProvider versionProvider, SessionIdProvider sessionIdProvider, DeviceIdProvider deviceIdProvider, boolean verboseMode) {
        this.context = context;
        sessionStore = deviceIdProvider;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        clientBuilder.connectTimeout(20L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(20L, TimeUnit.SECONDS);

        // Application interceptors wrap each other in the order they are added. An outgoing
        // request passes through the session header, the API header, the response, the logging and
        // the error interceptors in that order, and the response comes back through them in
        // reverse.
        clientBuilder.addInterceptor(new SessionHeaderInterceptor(sessionIdProvider, versionProvider));
        clientBuilder.addInterceptor(new ApiHeaderInterceptor(sessionIdProvider, versionProvider, deviceIdProvider));
        clientBuilder.addInterceptor(new ResponseInterceptor());
        clientBuilder.addInterceptor(new HttpLoggingInterceptor());
        // A network interceptor runs only for requests that actually reach the server, not for
        // responses served from the Cache. Anything it does to a response happens before the Cache
        // stores that response.
        clientBuilder.addNetworkInterceptor(new CacheInterceptor(context));
        clientBuilder.addInterceptor(new ErrorInterceptor());

        File cacheDirectory = context.getCacheDir();

        // 10 * 1024 * 1024 = 10,485,760 bytes, kept in an "http" folder under the app's cache
        // directory; OkHttp evicts the least recently used entries once this size is exceeded.
        clientBuilder.cache(new Cache(new File(cacheDirectory, "http"), 10 * 1024 * 1024));

        // log network request on debug mode
        if (verboseMode) {
            // In verbose mode a second logging interceptor is added at BODY level, after the rest
            // of the chain, and a Stetho network interceptor lets the traffic be inspected.
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
            if (level == null) {
                throw new NullPointerException("level == null. Use Level.NONE instead.");
            }
            interceptor.setLevel(level);
            clientBuilder.addInterceptor(interceptor);
            clientBuilder.addNetworkInterceptor(new StethoInterceptor());
        }

        OkHttpClient httpClient = clientBuilder.build();

        // Retrofit requires the base URL to end with "/" so that relative endpoint paths resolve
        // beneath it. The api.baseUrl setting points it elsewhere.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(System.getProperty("api.baseUrl", "https://api.video-service.example/"));

        GsonBuilder jsonBuilder = new GsonBuilder();
        // Lenient mode lets Gson accept JSON that strict parsing rejects, such as unquoted names
        // or single-quoted strings.
        jsonBuilder.setLenient();
        // Each registration replaces Gson's reflective handling for exactly that class; subclasses
        // are not covered. QualityInfo and ItemRecord2 share the VideoJsonAdapter type.
        jsonBuilder.registerTypeAdapter(CategoryItem.class, new CategoryItemTypeAdapter());
        jsonBuilder.registerTypeAdapter(AppConfig.class, new AppConfigReader());
        jsonBuilder.registerTypeAdapter(DefaultOptions.class, new UserProfileAdapter());
        jsonBuilder.registerTypeAdapter(QualityInfo.class, new VideoJsonAdapter());
        jsonBuilder.registerTypeAdapter(FeedItem.class, new FeedItemAdapter());
        jsonBuilder.registerTypeAdapter(Video.class, new VideoTypeAdapter());
        jsonBuilder.registerTypeAdapter(ItemRecord2.class, new VideoJsonAdapter());
        jsonBuilder.registerTypeAdapter(Entry.class, new PlaylistTypeAdapter());
        jsonBuilder.registerTypeAdapter(RatingInfo.class, new RatingTypeAdapter2());
        jsonBuilder.registerTypeAdapter(RatingResult.class, new RatingTypeAdapter());
        jsonBuilder.registerTypeAdapter(CategoryList2.class, new HomeResponseAdapter());
        jsonBuilder.registerTypeAdapter(SectionInfo.class, new SectionTypeAdapter());
        // Dates (the premium end time) are sent as milliseconds.
        jsonBuilder.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, ctx) -> new Date(json.getAsLong()));

        // The Gson converter handles request and response bodies, and RequestFactory is offered as
        // the call adapter for service method return types before Retrofit's built-in adapters.
        retrofit = retrofitBuilder
                .addConverterFactory(GsonConverterFactory.create(jsonBuilder.create()))
                .addCallAdapterFactory(new RequestFactory(context))
                .client(httpClient)
                .build();
    }

    /**
     * Not synchronized, so two threads making the first call at the same time may each create a
     * proxy; the last assignment is the one kept.
     */
    public ZingTvApiInterface getApi() {
        if (apiInterface == null) {
            apiInterface = retrofit.create(ZingTvApiInterface.class);
        }
        return apiInterface;
    }

    /**
     * The time is sent as its decimal string, so 1500 becomes "1500", under the keys media_id and
     * time.
     */
    public Observable<ApiResponse> addToHistory(String mediaId, long time) {
        Map<String, String> param = new HashMap<>();
        param.put("media_id", mediaId);
        param.put("time", time + "");
        return getApi().addHistory(param);
    }

    /**
     * Unlike the listing and search calls below, the result is returned without a
     * ContextAwareOperator.
     */
    public Observable<CategoryListResponse> fetchGenres() {
        return getApi().getGenerList();
    }

    /**
     * The list type is fixed to "subscription"; page and limit are passed through unchanged.
     */
    public Observable<ProgramListResponse> fetchSubscriptions(int page, int limit) {
        return getApi().getListSubscription("subscription", page, limit)
                .compose(new ContextAwareOperator(context));
    }

    public Observable<Video> fetchVideoDetail(String videoId) {
        return getApi().getVideoDetail(videoId)
                .compose(new ContextAwareOperator(context));
    }

    /**
     * Scope "all", type "program" and sort "relevance" are fixed, so only the query and the paging
     * vary between calls.
     */
    public Observable<ProgramListResponse> searchPrograms(String query, int page, int limit) {
        return getApi().searchProgram(query, "all", "program", "relevance", page, limit)
                .compose(new ContextAwareOperator(context));
    }

    /**
     * Same request shape as searchPrograms, except that the type is "media".
     */
    public Observable<VideoListResponse> searchVideos(String query, int page, int limit) {
        return getApi().searchVideo(query, "all", "media", "relevance", page, limit)
                .compose(new ContextAwareOperator(context));
    }

    public Observable<ApiResponse> removeFromHistory(String mediaId) {
        Map<String, String> param = new HashMap<>();
        param.put("media_id", mediaId);
        return getApi().removeHistory(param);
    }

    public Observable<ApiResponse> subscribeToProgram(String programId) {
        Map<String, String> param = new HashMap<>();
        param.put("program_id", programId);
        return getApi().subscribeProgram(param);
    }

    public Observable<ApiResponse> unsubscribeFromProgram(String programId) {
        Map<String, String> param = new HashMap<>();
        param.put("program_id", programId);
        return getApi().unSubscribeProgram(param);
    }
}
