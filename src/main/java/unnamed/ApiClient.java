package unnamed;

import android.content.Context;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.internal.bind.TypeAdapters$32;
import com.quadeno.zingtv.apiservice.helper.ZingTvApiInterface;
import com.quadeno.zingtv.data.model.CategoryItem;
import com.quadeno.zingtv.data.model.Video;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static ApiClient instance;
    public DeviceIdProvider sessionStore;
    /**
     * Static and shared by every instance. Each constructor call replaces it, and getApi reads it.
     */
    public static Retrofit retrofit;
    public Context context;
    public ZingTvApiInterface apiInterface;

    public ApiClient(Context context, VersionProvider versionProvider, SessionIdProvider sessionIdProvider, DeviceIdProvider deviceIdProvider, boolean verboseMode) {
        this.context = context;
        sessionStore = deviceIdProvider;
        HttpClient.Builder clientBuilder = new HttpClient.Builder();

        int connectTimeout = HttpUtil.checkDuration("timeout", 20L, TimeUnit.SECONDS);
        clientBuilder.connectTimeout = connectTimeout;
        clientBuilder.readTimeout = HttpUtil.checkDuration("timeout", 20L, TimeUnit.SECONDS);

        clientBuilder.addInterceptor(new SessionHeaderInterceptor(sessionIdProvider, versionProvider));
        clientBuilder.addInterceptor(new ApiHeaderInterceptor(sessionIdProvider, versionProvider, deviceIdProvider));
        clientBuilder.addInterceptor(new ResponseInterceptor());
        clientBuilder.addInterceptor(new LoggingInterceptor());
        clientBuilder.addNetworkInterceptor(new CacheInterceptor(context));
        clientBuilder.addInterceptor(new ErrorInterceptor());

        File cacheDirectory = context.getCacheDir();

        // The disk cache lives in cacheDir/http and holds up to 10 * 1024 * 1024 = 10485760 bytes.
        clientBuilder.cache = new DiskCache(new File(cacheDirectory, "http"), 10 * 1024 * 1024);
        clientBuilder.internalCache = null;

        // log network request on debug mode
        if (verboseMode) {
            LoggingInterceptor interceptor = new LoggingInterceptor();
            LoggingInterceptor.Level level = LoggingInterceptor.Level.BODY;
            if (level == null) {
                throw new NullPointerException("level == null. Use Level.NONE instead.");
            }
            interceptor.level = level;
            clientBuilder.addInterceptor(interceptor);
            clientBuilder.addNetworkInterceptor(new StethoInterceptor());
        }

        HttpClient httpClient = clientBuilder.build();

        // Retrofit requires the base URL to end with "/" so that relative endpoint paths resolve
        // beneath it.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl("https://api.video-service.example/");

        JsonBuilder jsonBuilder = new JsonBuilder();
        // Lenient parsing accepts slightly malformed JSON from the server.
        jsonBuilder.lenient = true;
        jsonBuilder.registerTypeAdapter(CategoryItem.class, new CategoryItemTypeAdapter());
        jsonBuilder.registerTypeAdapter(AppConfig.class, new AppConfigReader());
        jsonBuilder.registerTypeAdapter(DefaultOptions.class, new UserProfileAdapter());
        jsonBuilder.registerTypeAdapter(QualityInfo.class, new ProgramAdapter2());
        jsonBuilder.registerTypeAdapter(FeedItem.class, new FeedItemAdapter());
        jsonBuilder.registerTypeAdapter(Video.class, new VideoTypeAdapter());
        jsonBuilder.registerTypeAdapter(ItemRecord2.class, new VideoJsonAdapter());
        jsonBuilder.registerTypeAdapter(Entry.class, new PlaylistTypeAdapter());
        jsonBuilder.registerTypeAdapter(RatingType2.class, new RatingTypeAdapter2());
        jsonBuilder.registerTypeAdapter(RatingType.class, new RatingTypeAdapter());
        jsonBuilder.registerTypeAdapter(PlaylistItem.class, new PlaylistItemTypeAdapter());
        jsonBuilder.registerTypeAdapter(AppSettings.class, new UserInfoTypeAdapter());
        jsonBuilder.registerTypeAdapter(CategoryList2.class, new HomeResponseAdapter());
        jsonBuilder.registerTypeAdapter(SectionType.class, new SectionTypeAdapter());

        // Assemble the mapper's adapter factories: registered ones, hierarchy ones, then date adapters
        int size = jsonBuilder.factories.size();
        // The extra 3 slots are for the three date adapters added below.
        int capacity = jsonBuilder.hierarchyFactories.size() + size + 3;
        List factories = new ArrayList<>(capacity);
        factories.addAll(jsonBuilder.factories);
        // Reversed so that the most recently registered factory is consulted first.
        Collections.reverse(factories);
        List builderHierarchyFactories = jsonBuilder.hierarchyFactories;
        ArrayList hierarchyFactories = new ArrayList<>(builderHierarchyFactories);
        Collections.reverse(hierarchyFactories);
        factories.addAll(hierarchyFactories);
        String datePattern = jsonBuilder.datePattern;
        int dateStyle = jsonBuilder.dateStyle;
        int timeStyle = jsonBuilder.timeStyle;
        addDateAdapters: {
            DateFormatAdapter timestampAdapter;
            DateFormatAdapter dateAdapter;
            DateFormatAdapter sqlDateAdapter;
            // A non-blank date pattern takes precedence over the styles. A pattern of only
            // whitespace counts as no pattern.
            if (datePattern != null && !"".equals(datePattern.trim())) {
                dateAdapter = new DateFormatAdapter(Date.class, datePattern);
                timestampAdapter = new DateFormatAdapter(Timestamp.class, datePattern);
                sqlDateAdapter = new DateFormatAdapter(java.sql.Date.class, datePattern);
            } else {
                // When either style equals 2, no date adapters are added.
                if (dateStyle == 2 || timeStyle == 2) {
                    break addDateAdapters;
                }
                dateAdapter = new DateFormatAdapter(Date.class, dateStyle, timeStyle);
                timestampAdapter = new DateFormatAdapter(Timestamp.class, dateStyle, timeStyle);
                sqlDateAdapter = new DateFormatAdapter(java.sql.Date.class, dateStyle, timeStyle);
            }
            factories.add(TypeAdapters.newFactory(Date.class, dateAdapter));
            factories.add(new TypeAdapters$32(Timestamp.class, timestampAdapter));
            factories.add(new TypeAdapters$32(java.sql.Date.class, sqlDateAdapter));
        }

        // The mapper receives both builder lists as well as the assembled factory list.
        retrofit = retrofitBuilder
                .addConverterFactory(GsonConverterFactory.create(new JsonMapper(jsonBuilder.excluder,
                        jsonBuilder.fieldNamingPolicy, jsonBuilder.instanceCreators, jsonBuilder.serializeNulls,
                        jsonBuilder.complexMapKeySerialization, jsonBuilder.generateNonExecutableJson,
                        jsonBuilder.escapeHtmlChars, jsonBuilder.prettyPrinting, jsonBuilder.lenient,
                        jsonBuilder.serializeSpecialFloatingPointValues, jsonBuilder.longSerializationPolicy,
                        jsonBuilder.datePattern, jsonBuilder.dateStyle, jsonBuilder.timeStyle,
                        jsonBuilder.factories, jsonBuilder.hierarchyFactories, factories)))
                .addCallAdapterFactory(new RequestFactory(context))
                .client(httpClient)
                .build();
    }

    public ZingTvApiInterface getApi() {
        // The API proxy is created from the static retrofit on first use and then reused.
        if (apiInterface == null) {
            apiInterface = retrofit.create(ZingTvApiInterface.class);
        }
        return apiInterface;
    }

    public ApiObservable<ApiResponse> addToHistory(String mediaId, long time) {
        Map<String, String> param = new HashMap<>();
        param.put("media_id", mediaId);
        // The time is sent as its decimal string, so 1500 becomes "1500".
        param.put("time", time + "");
        return getApi().addHistory(param);
    }

    public ApiObservable<CategoryListResponse> fetchGenres() {
        return getApi().getGenerList();
    }

    public ApiObservable<ProgramListResponse> fetchSubscriptions(int page, int limit) {
        // The read calls pass through ContextAwareOperator. The history and subscription writes
        // return the raw observable.
        return getApi().getListSubscription("subscription", page, limit)
                .compose(new ContextAwareOperator(context));
    }

    public ApiObservable<Video> fetchVideoDetail(String videoId) {
        return getApi().getVideoDetail(videoId)
                .compose(new ContextAwareOperator(context));
    }

    public ApiObservable<ProgramListResponse> searchPrograms(String query, int page, int limit) {
        // The search uses fixed filters: scope "all", type "program", sorted by relevance.
        return getApi().searchProgram(query, "all", "program", "relevance", page, limit)
                .compose(new ContextAwareOperator(context));
    }

    public ApiObservable<VideoListResponse> searchVideos(String query, int page, int limit) {
        return getApi().searchVideo(query, "all", "media", "relevance", page, limit)
                .compose(new ContextAwareOperator(context));
    }

    public ApiObservable<ApiResponse> removeFromHistory(String mediaId) {
        Map<String, String> param = new HashMap<>();
        param.put("media_id", mediaId);
        return getApi().removeHistory(param);
    }

    public ApiObservable<ApiResponse> subscribeToProgram(String programId) {
        Map<String, String> param = new HashMap<>();
        param.put("program_id", programId);
        return getApi().subscribeProgram(param);
    }

    public ApiObservable<ApiResponse> unsubscribeFromProgram(String programId) {
        Map<String, String> param = new HashMap<>();
        param.put("program_id", programId);
        return getApi().unSubscribeProgram(param);
    }
}
