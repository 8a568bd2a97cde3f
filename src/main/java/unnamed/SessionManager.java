/*
 * Manages the signed-in user's session. Callers register callbacks that wait for one session
 * result, which comes either from a network fetch or from the profile saved in shared preferences.
 * requestSession registers the caller and, for a logged-in user, starts at most one fetch at a
 * time, guarded by loggingIn. A successful fetch writes the profile to
 * ZingTvApplication.sessionStore and preferences. Callbacks receive results through
 * restoreSession, which rebuilds the profile from preferences and calls each waiting callback
 * once. clearSession wipes local user data, resubmits the push token and posts a logout event.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ralravel.tv.smartv.application.ZingTvApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SessionManager {

    public static volatile SessionManager instance;
    /**
     * True while a fetch is running. Later requests then only join the waiting list instead of
     * starting a second fetch.
     */
    public boolean loggingIn = false;

    /**
     * Callbacks waiting for the next result. The list is emptied each time it is notified, so a
     * callback fires once per registration.
     */
    public List<SessionCallback> callbacks = new ArrayList<>();
    /**
     * Set when a callback is added and cleared when the list is drained. A notify with no newly
     * added callback therefore does nothing.
     */
    public boolean hasPendingCallbacks = false;

    public SessionApi sessionApi = new SessionApi();

    public interface SessionCallback {
        void onSessionResult(ErrorType error, AppSettings apiData);
    }

    /**
     * Double-checked locking on the class. The volatile field publishes the built instance to
     * other threads.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false when no user is logged in, but the callback stays registered and fires with
     * whatever result comes next. If a fetch is already running, the callback simply waits for it.
     * When initialized is false, the stored profile is delivered at once instead of fetching.
     */
    public boolean requestSession(SessionCallback callback) {
        addCallback(callback);
        if (AppUtils.isUserLoggedIn()) {
            if (!loggingIn) {
                if (ZingTvApplication.initialized) {
                    loggingIn = true;
                    fetchSession();
                } else {
                    restoreSession(null);
                }
            }

            return true;
        }
        return false;
    }

    public void fetchSession() {
        // The request runs on a new thread, and results are observed on the main thread. The
        // preference writes and callback calls below therefore happen on the UI thread.
        sessionApi.sessionObservable()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber() {
                    @Override
                    public void onCompleted() {
                        loggingIn = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        loggingIn = false;
                        // SessionExpiredException maps to INVALID_SESSION and any other error to
                        // UNKNOWN_EXCEPTION. Callbacks still receive the stored profile along with
                        // the error.
                        if (e instanceof SessionExpiredException)
                            restoreSession(ErrorType.INVALID_SESSION);
                        else
                            restoreSession(ErrorType.UNKNOWN_EXCEPTION);
                    }

                    @Override
                    public void onNext(Object o) {
                        AppSettings apiData = (AppSettings) o;
                        loggingIn = false;
                        // A null result clears loggingIn but notifies no one, so waiting callbacks
                        // keep waiting for a later result.
                        if (apiData != null) {
                            ZingTvApplication.sessionStore = apiData;
                            Context context = ZingTvApplication.getAppContext();
                            AppUtils2.putStringPref(context, "user_avatar_zalo", apiData.avatar);
                            AppUtils2.putStringPref(context, "full_name_zalo", apiData.fullName);
                            AppUtils2.putStringPref(context, "user_name_zalo", apiData.getUserName());
                            AppUtils2.putStringPref(context, "user_id_zalo", apiData.userId);
                            AppUtils2.putBooleanPref(context, "is_mapped_zalo", apiData.isMappedAccount());
                            boolean vip = apiData.premiumInfo != null && apiData.premiumInfo.isPremium;
                            AppUtils2.putBooleanPref(context, "user_vip_zalo", vip);
                            long exp = apiData.premiumInfo != null ? apiData.premiumInfo.getToTime() : 0L;
                            AppUtils2.putLongPref(context, "vip_exp_zalo", exp);
                            AppUtils2.putStringPref(context, "user_type", apiData.getUserTypeName());
                            // Clearing initialized makes later requestSession calls deliver the
                            // stored profile instead of fetching again.
                            ZingTvApplication.initialized = false;
                            // Passes a null error, so callbacks get the profile just written, read
                            // back from preferences.
                            dispatchError(SessionManager.this, null);
                        }
                    }
                });
    }

    /**
     * Clears the in-memory session, the recent-video cache and stored user preferences. It then
     * sends the current Firebase token through the push manager's builder, or only calls
     * HttpFetchTask.create when there is no builder. Finally it posts UserLogoutEvent on the
     * default EventBus.
     */
    public void clearSession() {
        ZingTvApplication.sessionStore = null;
        RecentVideoCache.getInstance().clear();
        AppUtils2.clearUserPreferences(ZingTvApplication.getAppContext());

        String token = FirebaseInstanceId.getInstance().getToken();

        PushTokenManager pushTokenManager = PushTokenManager.getInstance();
        AppUtils2.getLongPref(pushTokenManager.getContext(), "LAST_TIME_SUBMIT_FCM_TOKEN");
        // A new FcmTokenListener is added as an observer on every call.
        PushTokenManager.getInstance().addObserver(new FcmTokenListener(pushTokenManager));

        ResponseCallback<HttpFetchTask> cache = pushTokenManager.cache;
        if (cache != null) {
            cache.submitDeviceToken(token);
        } else {
            HttpFetchTask.create();
        }

        EventBus.getDefault().post(new UserLogoutEvent());
    }

    /**
     * True only with a non-empty stored session, a stored VIP flag, and a millisecond expiry not
     * yet past. Example: an expiry one second before now gives false even when the flag is set.
     */
    public boolean isVipActive() {
        Context context = ZingTvApplication.getAppContext();
        String session = AppUtils2.getStringPrefOrDefault(context, "session_zalo", "");
        boolean vip = context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).getBoolean("user_vip_zalo", false);
        long expiresTs = AppUtils2.getLongPref(context, "vip_exp_zalo");
        return !TextUtils.isEmpty(session) && vip && expiresTs >= System.currentTimeMillis();
    }

    /**
     * Writes the profile to sessionStore and preferences, including the session token that
     * isVipActive checks, but notifies no callbacks. A null argument is ignored.
     */
    public void saveSession(AppSettings apiData) {
        if (apiData != null)  {
            ZingTvApplication.sessionStore = apiData;
            Context context = ZingTvApplication.getAppContext();
            AppUtils2.putStringPref(context, "user_avatar_zalo", apiData.avatar);
            AppUtils2.putStringPref(context, "full_name_zalo", apiData.fullName);
            AppUtils2.putStringPref(context, "user_name_zalo", apiData.userName);
            AppUtils2.putStringPref(context, "user_id_zalo", apiData.userId);
            boolean vip = apiData.premiumInfo != null && apiData.premiumInfo.isPremium;
            AppUtils2.putBooleanPref(context, "user_vip_zalo", vip);
            long exp = apiData.premiumInfo != null ? apiData.premiumInfo.getToTime() : 0L;
            AppUtils2.putLongPref(context, "vip_exp_zalo", exp);
            AppUtils2.putStringPref(context, "session_zalo", apiData.session);
            AppUtils2.putBooleanPref(context, "is_mapped_zalo", apiData.isMapped);
            AppUtils2.putStringPref(context, "user_type", apiData.userType);

            ZingTvApplication.initialized = false;
        }
    }

    /**
     * Static helper that only forwards the error to restoreSession on the given manager.
     */
    public static void dispatchError(SessionManager manager, ErrorType error) {
        manager.restoreSession(error);
    }

    /**
     * Rebuilds an AppSettings from preferences: missing strings default to empty and flags to
     * false. The VIP expiry becomes a Date from the saved millisecond value. The session token is
     * not copied into this object.
     */
    public final void restoreSession(ErrorType error) {
        Context context = ZingTvApplication.getAppContext();

        String avatar = AppUtils2.getStringPrefOrDefault(context, "user_avatar_zalo", "");
        String fullName = context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).getString("full_name_zalo", "");
        String userName = context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).getString("user_name_zalo", "");
        String userId = context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).getString("user_id_zalo", "");
        boolean vip = context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).getBoolean("user_vip_zalo", false);
        long exp = AppUtils2.getLongPref(context, "vip_exp_zalo");
        boolean is_mapped = context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).getBoolean("is_mapped_zalo", false);
        String user_type = context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).getString("user_type", "");

        AppSettings settings = new AppSettings();
        settings.avatar = avatar;
        settings.fullName = fullName;
        settings.userName = userName;
        settings.userId = userId;
        settings.isMapped = is_mapped;
        settings.userType = user_type;

        PremiumInfo premium = new PremiumInfo();
        settings.premiumInfo = premium;
        premium.isPremium = vip;
        premium.toTime = new Date(exp);

        notifyCallbacks(error, settings);
    }

    /**
     * Rejects null with a NullPointerException. A callback already waiting is not added again, so
     * it cannot be called twice for one result.
     */
    public final void addCallback(SessionCallback callback) {
        if (callback == null) {
            throw new NullPointerException("callback == null");
        }

        synchronized (this) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
                hasPendingCallbacks = true;
            }
        }
    }

    /**
     * Copies and clears the list under the lock, then calls the callbacks outside it. A callback
     * that registers again therefore lands in the fresh list and waits for the next result.
     */
    public void notifyCallbacks(ErrorType error, AppSettings apiData) {
        SessionCallback[] callbackArray = null;

        synchronized (this) {
            if (hasPendingCallbacks) {
                hasPendingCallbacks = false;

                callbackArray = new SessionCallback[callbacks.size()];
                callbacks.toArray(callbackArray);

                callbacks.clear();
            }
        }

        if (callbackArray != null) {
            for (SessionCallback callback : callbackArray) {
                callback.onSessionResult(error, apiData);
            }
        }
    }

}
