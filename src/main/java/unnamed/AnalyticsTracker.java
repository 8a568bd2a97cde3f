/*
 * Collects app analytics from playback, login, search and screen navigation, and sends each record
 * to up to three sinks: a Tracker built from the Analytics library, ZingAnalyticsManager attribute
 * maps, and AnalyticsHub TrackingEvent or ViewEvent objects. The instance is a lazily created
 * singleton whose constructor fills the static tracker field, so calls that use tracker depend on
 * getInstance having run first. Several methods share getNetworkType and label the user Vip, Free
 * or Guest from SessionManager and AppUtils. The static send methods instead build JSON from the
 * "zingtv" shared preferences, falling back to the Android ID for the user, and some pass it
 * through StatCrypto to PushTokenManager.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quadeno.zingtv.data.model.Video;
import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.application.ZingTvApplication;
import com.ralravel.zalo.devicetrackingsdk.ZingAnalyticsManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsTracker {
    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully constructed
     * object; without it another thread could read a non-null reference before the constructor's
     * writes are visible.
     */
    public static volatile AnalyticsTracker instance;

    /**
     * Static and assigned on each constructor run, so it stays null until getInstance first builds
     * the singleton. All instance methods share this one tracker, and any field set on it, as
     * updateTrackerId and trackScreenView do, persists for later hits.
     */
    public static Tracker tracker;

    /**
     * Gets the Analytics object for the application instance, builds the tracker from the
     * R.xml.analytics configuration and then enables it; runs once through getInstance.
     */
    public AnalyticsTracker() {
        Analytics ga = Analytics.getInstance(ZingTvApplication.instance);
        tracker = ga.newTracker(R.xml.analytics);
        tracker.enabled = true;
    }

    public static AnalyticsTracker getInstance() {
        // The first, unlocked check keeps the common path free of synchronization. The second
        // check inside the lock stops two threads that both saw null from each creating an
        // instance and replacing the static tracker.
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new AnalyticsTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the app id string resource and hands it, with the Application, to the
     * ZingAnalyticsManager singleton, which the screen-view, login, play-error and trackEvent
     * paths report to.
     */
    public void init2(Application app) {
        final String appId = app.getResources().getString(R.string.zalo_sdk_app_id);
        ZingAnalyticsManager.getInstance().init(app, appId);
    }

    /**
     * Changes the "&tid" field on the shared tracker, so every hit any method sends afterwards
     * goes out under the new id.
     */
    public void updateTrackerId(final String id) {
        StringUtils.concat("Update tracker GA ID: ", id);
        tracker.set("&tid", id);
    }

    /**
     * Null objects are ignored.
     */
    public <T extends Loggable> void logObject(Loggable<T> object) {
        if (object != null) {
            StringUtils.of(">>>> ").append(object.toString()).toString();
        }
    }

    /**
     * Does nothing for a null video. With a program, Video joins id, api, title and program id: id
     * "v1", api "stream", title "Ep 1" and program "p9" give "v1 | stream | Ep 1 | p9". Program
     * Info then adds the program's id, title and genres. Without a program, Video is just the id.
     * Count is the retry count followed by the id, e.g. "2 | v1".
     */
    public void logVideoRetryApi(Video video, String api, Exception ex, int retryCount) {
        if (video != null) {
            TrackingEvent event = new TrackingEvent("ZTVMobile - Video Retry API");

            String v;
            if (video.getProgram() != null) {
                v = video.getId() + " | " + api + " | " + video.getTitle() + " | " + video.getProgram().id;
                event.params.put("Video", v);
                v = video.getProgram().id + " | " + video.getProgram().title + " | " + video.getProgram().getGenresText();
                event.params.put("Program Info", v);
            } else {
                v = video.getId();
                event.params.put("Video", v);
            }

            // Only the cause's message is recorded, so an exception with no cause adds no
            // Exception parameter even when ex itself is non-null.
            if (ex != null && ex.getCause() != null) {
                v = video.getId() + " | " + api + " | " + ex.getCause().getMessage();
                event.params.put("Exception", v);
            }

            v = retryCount + " | " + video.getId();
            event.params.put("Count", v);

            logObject(event);
            AnalyticsHub.getInstance().track(event);
        }
    }

    /**
     * Sets "&cd" on the tracker before sending the screen-view hit so that hit carries the screen
     * name; the field stays set on the shared tracker afterwards. The same name is then sent to
     * ZingAnalyticsManager as an open view and to AnalyticsHub as a ViewEvent under contentName.
     */
    public void trackScreenView(final String screenName) {
        tracker.set("&cd", screenName);
        tracker.send(new ScreenViewBuilder().build());

        ZingAnalyticsManager.getInstance().sendOpenView(screenName);

        AnalyticsHub hub = AnalyticsHub.getInstance();
        ViewEvent viewEvent = new ViewEvent();
        viewEvent.properties.put("contentName", screenName);
        hub.track(viewEvent);
        String message = "SendView: " + screenName;
    }

    /**
     * An errorCode of 0 means success: successful is "true" and no errorCode is added. Any other
     * code, e.g. 7, gives successful "false" and errorCode "7". userId is included only when a
     * user is logged in.
     */
    public void trackZaloLogin(int errorCode) {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("successful", errorCode == 0 ? "true" : "false");
        if(AppUtils.isUserLoggedIn()) {
            attrs.put("userId", ZingTvApplication.sessionStore.userId);
        }
        if (errorCode != 0) {
            attrs.put("errorCode", errorCode + "");
        }
        ZingAnalyticsManager.getInstance().addEvent("zalo_login", attrs);
    }

    /**
     * userType checks VIP first, so an active VIP gives "Vip" regardless of login; otherwise a
     * logged-in user is "Free" and anyone else is "Guest". userId is empty when sessionStore is
     * null. Numbers become strings by concatenation with "".
     */
    public void trackPlayVideoError(String deeplink, String videoId, int errorCode) {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("link", deeplink);
        attrs.put("videoId", videoId);
        AppSettings session = ZingTvApplication.sessionStore;
        attrs.put("userId", session != null ? session.userId : "");
        String guest = AppUtils.isUserLoggedIn() ? "Free": "Guest";
        attrs.put("userType", SessionManager.getInstance().isVipActive() ? "Vip": guest);
        attrs.put("errorCode", errorCode + "");
        attrs.put("appVersion", AppUtils.getVersionCode() + "");
        Context ctx = ZingTvApplication.getAppContext();
        boolean networkOn = false;
        // Any failure while querying connectivity is printed and leaves networkStatus "false", so
        // the event is still sent rather than aborted.
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected())
                networkOn = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        attrs.put("networkStatus", networkOn + "");
        attrs.put("networkType", getNetworkType());

        ZingAnalyticsManager.getInstance().addEvent("play_video_error", attrs);
    }

    /**
     * Reads the "android_id" secure setting through the application context; if the lookup throws,
     * the empty string is returned instead.
     */
    public static String getAndroidId(final Context ctx) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(ctx.getApplicationContext().getContentResolver(), "android_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    /**
     * Returns "ETHERNET" or "WIFI" from the active network's type, and "UNKNOWN" for any other
     * type, such as mobile data. When there is no active network, getActiveNetworkInfo returns
     * null, the type lookup throws, and the catch also ends in "UNKNOWN".
     */
    public final String getNetworkType() {
        try {
            ConnectivityManager connManager = (ConnectivityManager) ZingTvApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager != null) {
                if (connManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_ETHERNET) {
                    return "ETHERNET";
                } else if (connManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                    return "WIFI";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "UNKNOWN";
    }

    /**
     * Same layout as logVideoRetryApi with the mp4 value in place of the api, but without a Count
     * parameter.
     */
    public void logVideoRetryMp4(Video video, String mp4, Exception ex) {
        if (video != null) {
            TrackingEvent event = new TrackingEvent("ZTVMobile - Video Retry Mp4");

            String v;
            if (video.getProgram() != null) {
                v = video.getId() + " | " + mp4 + " | " + video.getTitle() + " | " + video.getProgram().id;
                event.params.put("Video", v);
                v = video.getProgram().id + " | " + video.getProgram().title + " | " + video.getProgram().getGenresText();
                event.params.put("Program Info", v);
            } else {
                v = video.getId();
                event.params.put("Video", v);
            }

            if (ex != null && ex.getCause() != null) {
                v = video.getId() + " | " + mp4 + " | " + ex.getCause().getMessage();
                event.params.put("Exception", v);
            }

            logObject(event);
            AnalyticsHub.getInstance().track(event);
        }
    }

    /**
     * Records only Video and, when a program is present, Program Info; unlike the retry and error
     * loggers it takes no exception.
     */
    public void logVideoPlayed(Video video) {
        if (video != null) {
            TrackingEvent event = new TrackingEvent("ZTVMobile - Video Played");

            String v;
            if (video.getProgram() != null) {
                v = video.getId() + " | " + video.getTitle() + " | " + video.getProgram().id;
                event.params.put("Video", v);
                v = video.getProgram().id + " | " + video.getProgram().title + " | " + video.getProgram().getGenresText();
                event.params.put("Program Info", v);
            } else {
                v = video.getId();
                event.params.put("Video", v);
            }

            logObject(event);
            AnalyticsHub.getInstance().track(event);
        }
    }

    /**
     * Only logged-in users are tracked, so the User label is "Vip" or "Free" and never "Guest".
     */
    public void trackPlay720() {
        if (AppUtils.isUserLoggedIn()) {
            TrackingEvent event = new TrackingEvent("ZTVMobile - Play 720");

            final String user = SessionManager.getInstance().isVipActive() ? "Vip" : "Free";
            event.params.put("User", user);

            logObject(event);
            AnalyticsHub.getInstance().track(event);
        }
    }

    /**
     * Uses the same event name as logVideoPlayed; the two are told apart by the User and Video
     * Quality parameters, where Video Quality is quality.toString(). The User label follows the
     * same VIP-first rule as trackPlayVideoError.
     */
    public void logVideoQualityPlayed(VideoQuality quality) {
        if (quality != null) {
            TrackingEvent event = new TrackingEvent("ZTVMobile - Video Played");

            final String loginType = AppUtils.isUserLoggedIn() ? "Free" : "Guest";
            final String user = SessionManager.getInstance().isVipActive() ? "Vip" : loginType;
            event.params.put("User", user);

            final String quality_ = quality.toString();
            event.params.put("Video Quality", quality_);

            logObject(event);
            AnalyticsHub.getInstance().track(event);
        }
    }

    /**
     * Adds ErrorCode and AppVersion through event.put with their numeric values, while the other
     * fields go into params as strings. Video, Program Info and Exception follow the rules of
     * logVideoRetryApi, with type in place of the api.
     */
    public void logVideoError(Video video, String type, Exception ex, int errorCode) {
        if (video != null) {
            TrackingEvent event = new TrackingEvent("ZTVMobile - Video Error");

            String v;
            if (video.getProgram() != null) {
                v = video.getId() + " | " + type + " | " + video.getTitle() + " | " + video.getProgram().id;
                event.params.put("Video", v);
                v = video.getProgram().id + " | " + video.getProgram().title + " | " + video.getProgram().getGenresText();
                event.params.put("Program Info", v);
            } else {
                v = video.getId();
                event.params.put("Video", v);
            }

            if (ex != null && ex.getCause() != null) {
                v = video.getId() + " | " + type + " | " + ex.getCause().getMessage();
                event.params.put("Exception", v);
            }

            event.put("ErrorCode", errorCode);

            // Unlike the other User labels, this one has no Guest case: anyone without an active
            // VIP is "Free", logged in or not.
            final String user = SessionManager.getInstance().isVipActive() ? "Vip" : "Free";
            event.params.put("User", user);

            event.put("AppVersion", AppUtils.getVersionCode());

            final ConnectivityManager connManager = (ConnectivityManager) ZingTvApplication.getAppContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetwork = connManager != null ? connManager.getActiveNetworkInfo() : null;
            // Counts a network that is still connecting as on, whereas trackPlayVideoError
            // requires isConnected. The boolean becomes "true" or "false" by concatenation.
            final String networkOn = (connManager != null && activeNetwork != null
                    && activeNetwork.isConnectedOrConnecting()) + "";
            event.params.put("Network Status", networkOn);

            final String networkType = getNetworkType();
            event.params.put("Network Type", networkType);

            logObject(event);
            AnalyticsHub.getInstance().track(event);
        }
    }

    public void logInvalidSession(Context context) {
        TrackingEvent event = new TrackingEvent("ZTVMobile - InvalidSession");

        final String isLogin = AppUtils.isUserLoggedIn() ? "true" : "false";
        event.params.put("IsLogin", isLogin);

        // Reads the stored user id from the "zingtv" preferences and adds UID only when it is
        // non-empty.
        SharedPreferences sharedPref = context.getSharedPreferences("zingtv", Context.MODE_PRIVATE);
        String userId = sharedPref.getString("user_id_zalo", "");
        if (!TextUtils.isEmpty(userId)) {
            event.params.put("UID", userId);
        }

        logObject(event);
        AnalyticsHub.getInstance().track(event);
    }

    /**
     * Result is stored as the given int. Key is added only for a non-empty keyword, so null and ""
     * are both left out.
     */
    public void logVoiceSearch(String keyword, int isResult) {
        TrackingEvent event = new TrackingEvent("ZTVMobile - Voice Search");

        event.put("Result", isResult);
        if (!TextUtils.isEmpty(keyword)) {
            event.params.put("Key", keyword);
        }

        logObject(event);
        AnalyticsHub.getInstance().track(event);
    }

    /**
     * Sends one hit to the tracker with category, action, label and a value of -1. It then sends
     * the same event to ZingAnalyticsManager, where action becomes the event name and category,
     * label and a fixed value go in as attributes.
     */
    public void trackEvent(String category, String action, String label) {
        BaseHitBuilder<HitBuilder> builder = new HitBuilder();
        builder.set("&ec", category);
        builder.set("&ea", action);
        builder.set("&el", label);
        builder.set("&ev", Long.toString(-1L));
        tracker.send(builder.build());

        // sent to zalo
        Map<String, String> attrs = new HashMap<>();
        attrs.put("category", category);
        attrs.put("label", label);
        attrs.put("value", "-1l");
        ZingAnalyticsManager.getInstance().addEvent(action, attrs);
    }

    /**
     * The payload identifies the user by the stored user id, or by the Android ID when that id is
     * empty; "user" carries the stored session value, or "" if none. For example, with no stored
     * id, userId is whatever getAndroidId returns.
     */
    public static void sendHistoryEvent(Context context, String movieId, int playTime) {
        JSONObject obj = new JSONObject();
        try {
            SharedPreferences sharedPref = context.getSharedPreferences(
                    "zingtv",
                    Context.MODE_PRIVATE
            );
            final String userId = sharedPref.getString("user_id_zalo", "");
            final String androidId = getAndroidId(context);
            obj.put("objectId", movieId);
            obj.put("objectType", "tv_media");
            obj.put("user", sharedPref.getString("session_zalo",""));
            if(!TextUtils.isEmpty(userId)) {
                obj.put("userId", userId);
            } else {
                obj.put("userId", androidId);
            }
            obj.put("action", "history");
            obj.put("device", "android");
            obj.put("playTime", playTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException stops filling the object, but the fields already put are still
        // serialized, passed through StatCrypto and handed to PushTokenManager.
        String data = obj.toString();
        String statBody = StatCrypto.encryptWithOldStatKey(data);
        PushTokenManager.getInstance().getEntry(statBody);
    }

    /**
     * Builds the same identity fields as sendHistoryEvent with action "listen", fixed status and
     * byteBuffer values and the given format, then sends it the same way.
     */
    public static void sendListenEvent(Context context, String movieId, String format) {
        JSONObject obj = new JSONObject();
        try {
            SharedPreferences sharedPref = context.getSharedPreferences(
                    "zingtv",
                    Context.MODE_PRIVATE
            );
            final String userId = sharedPref.getString("user_id_zalo", "");
            final String androidId = getAndroidId(context);
            obj.put("objectId", movieId);
            obj.put("objectType", "tv_media");
            obj.put("user", sharedPref.getString("session_zalo",""));
            if(!TextUtils.isEmpty(userId)) {
                obj.put("userId", userId);
            } else {
                obj.put("userId", androidId);
            }
            obj.put("action", "listen");
            obj.put("status", 3);
            obj.put("byteBuffer", 0);
            obj.put("device", "android");
            obj.put("format", format);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = obj.toString();
        String statBody = StatCrypto.encryptWithOldStatKey(data);
        PushTokenManager.getInstance().getEntry(statBody);
    }

    /**
     * Encodes successful as 1 or 0 and adds errorCode only on failure. Identity fields follow
     * sendHistoryEvent, and the result is encrypted with StatCrypto.
     */
    public static void sendLoginEvent(Context context, boolean successful, int errorCode) {
        JSONObject obj = new JSONObject();
        try {
            SharedPreferences sharedPref = context.getSharedPreferences(
                    "zingtv",
                    Context.MODE_PRIVATE
            );
            final String userId = sharedPref.getString("user_id_zalo", "");
            final String androidId = getAndroidId(context);
            obj.put("user", sharedPref.getString("session_zalo",""));
            if(!TextUtils.isEmpty(userId)) {
                obj.put("userId", userId);
            } else {
                obj.put("userId", androidId);
            }
            obj.put("device", "android");
            obj.put("action", "login_zalo");
            obj.put("successful", successful ? 1 : 0);
            if(!successful) {
                obj.put("errorCode", errorCode);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = obj.toString();
        String statBody = StatCrypto.encryptWithOldStatKey(data);
    }

    /**
     * A null application context is tolerated: the connection counts as not mobile, sskey and
     * userId are empty, and user_type is "guest". The connection is "mobileData" only when the
     * active network is connected and of mobile type, with conName set to the operator name, or
     * "?" without a TelephonyManager. Every other case, including no network, is labelled "wifi".
     */
    public static void sendVideoPlayedEvent(String id, long playTime, long stayTime, int brightness, int voice) {
        JSONObject obj = new JSONObject();
        try {
            Context context = ZingTvApplication.getAppContext();
            boolean isMobileConnected = false;
            if (context == null) {
                isMobileConnected = false;
            } else {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                isMobileConnected = activeNetwork != null && activeNetwork.isConnected()
                        && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
            }
            if (isMobileConnected) {
                String mobileName = "?";
                if (context != null) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    mobileName = telephonyManager == null ? "?" : telephonyManager.getNetworkOperatorName();
                }
                obj.put("conName", mobileName);
                obj.put("conType", "mobileData");
            } else {
                obj.put("conType", "wifi");
            }
            obj.put("sskey", context == null ? "" : AppUtils2.getStringPrefOrDefault(context,"session_zalo", ""));
            final String userId = context == null ? "" : context.getSharedPreferences("zingtv", Context.MODE_PRIVATE)
                    .getString("user_id_zalo", "");
            if(!TextUtils.isEmpty(userId)) {
                obj.put("userId", userId);
            }
            obj.put("video_id", id);
            obj.put("action", "video_played");
            obj.put("device", "android");
            obj.put("playTime", playTime);
            obj.put("stayTime", stayTime);
            // A logged-in user gets "vip" or "free" depending on an active VIP; everyone else gets
            // "guest".
            if (context != null && AppUtils.isUserLoggedIn()) {
                boolean isVip = SessionManager.getInstance().isVipActive();
                obj.put("user_type", isVip ? "vip": "free");
            } else {
                obj.put("user_type", "guest");
            }
            obj.put("brightness", brightness);
            obj.put("volume", voice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the search source under "type" alongside the keyword, content id, content type and
     * searchApi value, with fixed action and device fields.
     */
    public static void sendSearchResultEvent(int source, String keyword, String contentId, int contentType, int searchApi) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("action", "search_result");
            obj.put("device", "android");
            obj.put("type", source);
            obj.put("keyword", keyword);
            obj.put("content_id",contentId);
            obj.put("content_type", contentType);
            obj.put("searchApi", searchApi);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
