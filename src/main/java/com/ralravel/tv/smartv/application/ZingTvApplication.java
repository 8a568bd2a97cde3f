/*
 * Wires up the app's shared singletons at process start and keeps a serialized AppConfig on disk.
 * The constructor publishes the instance so static helpers such as getAppContext work,
 * attachBaseContext installs MultiDex, and onCreate builds the API client through initServices
 * before it sets up analytics, the encrypter, preferences, the cache directory and toast colors.
 * loadAppConfig and saveAppConfig read and write the config file with Java serialization.
 * saveAppConfig also stores the tracker id in preferences, and the next onCreate reads it back
 * from there. Other code reads most of this state straight from public static fields.
 */
package com.ralravel.tv.smartv.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import com.bumptech.glide.Glide;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quadeno.zingtv.data.model.CategoryItem;
import com.ralravel.crypto.Encrypter;
import com.ralravel.tv.androidtv2.R;
import com.ralravel.zalo.zalosdk.oauth.ZaloSDK;
import com.ralravel.zalo.zalosdk.oauth.ZaloSDKApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.AppSettings;
import unnamed.AppStartup;
import unnamed.AppLogger;
import unnamed.AppUtils2;
import unnamed.ConfigLoader;
import unnamed.ContextHolder;
import unnamed.DeviceIdProvider;
import unnamed.PushTokenManager;
import unnamed.AnalyticsTracker;
import unnamed.RecentVideoCache;
import unnamed.RequestBackgroundWorker;
import unnamed.RequestParamsProvider;
import unnamed.SessionIdProvider;
import unnamed.ToastStyle;
import unnamed.ApiClient;
import unnamed.Logger2;
import unnamed.StringUtils;

public class ZingTvApplication extends Application {
    /**
     * Set in the constructor, so it is available before attachBaseContext and onCreate run;
     * volatile so other threads see the assignment.
     */
    public static volatile ZingTvApplication instance;
    public static AppConfig appConfig;
    public static AppSettings sessionStore;
    public static boolean initialized;
    public static ArrayList<CategoryItem> categories;
    /**
     * True when Logger2.isEnabled held at launch and the notification and resume preferences were
     * forced to their defaults.
     */
    public static boolean defaultSettingsApplied;

    public ZingTvApplication() {
        instance = this;
    }

    /**
     * Returns null until the framework has constructed the application, so code that runs earlier
     * must handle null.
     */
    public static Context getAppContext() {
        if (instance != null) {
            return instance.getApplicationContext();
        }
        return null;
    }

    /**
     * Lazily creates an empty AppConfig when none is loaded, which covers the null that
     * loadAppConfig leaves behind when the file is missing or unreadable.
     */
    public static AppConfig getAppConfig() {
        if (appConfig == null) {
            appConfig = new AppConfig();
        }
        return appConfig;
    }

    /**
     * Load file config
     */
    public static void loadAppConfig() {
        // Starts as null and stays null when the file is absent or reading fails, since the inner
        // catch swallows the error; the static field is then overwritten with null and
        // getAppConfig later builds a fresh object.
        AppConfig appConfig = null;
        ObjectInputStream objectInputStream = null;
        FileInputStream fileInputStream = null;
        try {
            try {
                File file = AppConfig.getConfigFile();
                if (file.exists()) {
                    fileInputStream = new FileInputStream(file);
                    objectInputStream = new ObjectInputStream(fileInputStream);
                    appConfig = (AppConfig) objectInputStream.readObject();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed whichever step failed; closeQuietly may be handed null
                // when a stream was never opened.
                AppConfig.closeQuietly(fileInputStream);
                AppConfig.closeQuietly(objectInputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reached only if something outside the inner catch throws, in which case a default
            // config replaces the result.
            appConfig = new AppConfig();
        }
        ZingTvApplication.appConfig = appConfig;
    }

    /**
     * Builds the ApiClient singleton from three providers: request parameters from a device info
     * provider, the saved session id and the SDK device id. onCreate calls this before its other
     * setup, so ApiClient.instance exists for everything that follows.
     */
    public void initServices() {
        RequestParamsProvider requestParamsProvider = new unnamed.DeviceInfoProvider(this);
        SessionIdProvider sessionIdProvider = new SessionIdProvider() {
            @Override
            public String getSessionId() {
                // Read on every call rather than cached, so a session stored later under
                // "session_zalo" is picked up; returns an empty string when none is stored.
                return AppUtils2.getStringPrefOrDefault(getAppContext(), "session_zalo", "");
            }
        };
        Logger2.init();
        DeviceIdProvider deviceIdProvider = new DeviceIdProvider() {
            @Override
            public String getDeviceId() {
                String zaloDeviceId;
                try {
                    zaloDeviceId = ZaloSDK.Instance.getDeviceId();
                } catch (Exception e) {
                    e.printStackTrace();
                    zaloDeviceId = "";
                }
                // Turns null into an empty string, so a thrown exception, a null id and an empty
                // id all yield "".
                return !(TextUtils.isEmpty(zaloDeviceId)) ? zaloDeviceId : "";
            }
        };
        ApiClient.instance = new ApiClient(this, requestParamsProvider, sessionIdProvider, deviceIdProvider, false);
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so the rest of startup can load
        // classes from secondary dex files.
        MultiDex.install(this);
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate() {
        super.onCreate();

        // Set before any service setup; this class only ever assigns it true.
        initialized = true;

        initServices();

        AppStartup.instance = new AppStartup(this);

        PushTokenManager deviceInfoManager = PushTokenManager.getInstance();
        // This is the inner DeviceInfoProvider, not the provider that initServices passed to the
        // API client.
        DeviceInfoProvider deviceInfoProvider = new DeviceInfoProvider();
        deviceInfoManager.appContext = deviceInfoProvider;
        if (deviceInfoManager.appContext != null) {
            PushTokenManager.cacheVersion = deviceInfoProvider.getAppVersionCode();
            PushTokenManager.cacheSize = AppUtils2.getScreenHeight(getAppContext());
            int versionCode;
            try {
                versionCode = getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // If package info cannot be found, requestCount is set to 0.
                versionCode = 0;
            }
            PushTokenManager.requestCount = versionCode;
        }
        ZaloSDKApplication.wrap(instance);
        AnalyticsTracker.getInstance().init2(instance);

        Encrypter.init(this);
        // The key map is replaced, not merged, on each onCreate, and ends up holding "term" and
        // "order_data", each mapped to an empty string.
        Encrypter.excludedKeys = new HashMap();
        if (!TextUtils.isEmpty("term")) {
            Encrypter.excludedKeys.put("term", "");
        }
        if (!TextUtils.isEmpty("order_data")) {
            Encrypter.excludedKeys.put("order_data", "");
        }

        RequestBackgroundWorker.ensureInstance();

        ConfigLoader.init(this, new AppLogger());

        try {
            // A failure here is logged and leaves AppUtils2.analytics unchanged, so startup goes
            // on without it.
            AppUtils2.analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RecentVideoCache.init(this);
        // When Logger2.isEnabled is true, the "notificaion" and "resume" preferences are
        // overwritten on every launch; otherwise they keep their saved values.
        if (Logger2.isEnabled(this)) {
            defaultSettingsApplied = true;
            AppUtils2.putBooleanPref(getAppContext(), "notificaion", true);
            AppUtils2.putIntPref(getAppContext(), "resume", 1);
        } else {
            defaultSettingsApplied = false;
        }

        // Every launch resets the stored brightness to BRIGHTNESS_OVERRIDE_NONE (-1f), the window
        // value meaning no override, which discards any level saved earlier.
        AppUtils2.putFloatPref(getAppContext(), "setting_brightness_level", (float) WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);

        try {
            // mkdir creates only the last path element, so the parent directory must already
            // exist; any failure is silently ignored.
            File file = new File(AppConstants.cacheDir);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception ignored) {
        }

        // Toast appearance: keep the current typeface and text size, replace the colors
        int currentTextColor = ToastStyle.textColor;
        int currentErrorColor = ToastStyle.errorColor;
        int currentInfoColor = ToastStyle.infoColor;
        int currentSuccessColor = ToastStyle.successColor;
        int currentWarningColor = ToastStyle.warningColor;
        Typeface typeface = ToastStyle.typeface;
        int textSize = ToastStyle.textSize;
        boolean currentTintIcon = ToastStyle.tintIcon;
        // The four state colors come from app resources through ContextCompat; the text becomes
        // pure white and icon tinting is turned off.
        int errorColor = ContextCompat.getColor(this, R.color.toast_error);
        int infoColor = ContextCompat.getColor(this, R.color.toast_info);
        int successColor = ContextCompat.getColor(this, R.color.toast_success);
        int warningColor = ContextCompat.getColor(this, R.color.toast_warning);
        ToastStyle.textColor = ContextCompat.getColor(this, R.color.pure_white);
        ToastStyle.errorColor = errorColor;
        ToastStyle.infoColor = infoColor;
        ToastStyle.successColor = successColor;
        ToastStyle.warningColor = warningColor;
        ToastStyle.typeface = typeface;
        ToastStyle.textSize = textSize;
        ToastStyle.tintIcon = false;

        AnalyticsTracker.getInstance();
        // "TrackerID" is written by saveAppConfig, so a tracker id received in an earlier session
        // is applied here before the launch screen view is sent at the end of this block.
        String a = AppUtils2.getStringPref(getAppContext(), "TrackerID");
        if (!TextUtils.isEmpty(a) && !"UA-00000000-0".equals(a)) {
            AnalyticsTracker.getInstance().updateTrackerId(a);
        }
        AnalyticsTracker.getInstance().trackScreenView("/App Launching");

        String e = AppUtils2.getStringPref(getAppContext(), "FeedbackEmail");
        // Only a non-empty stored address that differs from the current one replaces
        // AppConstants.supportEmail.
        if (!(TextUtils.isEmpty(e) || AppConstants.supportEmail.equals(e))) {
            AppConstants.supportEmail = e;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops Glide's in-memory image cache when the system reports low memory; the disk cache
        // is left alone.
        Glide.get(this).clearMemory();
    }

    /**
     * A null argument is ignored entirely. Otherwise the static field is replaced first, so
     * getAppConfig returns the new config even if writing the file fails.
     */
    public static void saveAppConfig(AppConfig appConfig) {
        if (appConfig != null) {
            ZingTvApplication.appConfig = appConfig;
            AppConfig current = ZingTvApplication.appConfig;
            if (current != null) {
                ObjectOutputStream objectOutputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    try {
                        File file = AppConfig.getConfigFile();
                        if (file.exists()) {
                            // Because the old file is deleted before writing, a failed or partial
                            // write leaves nothing readable, and loadAppConfig then yields null.
                            file.delete();
                        }
                        fileOutputStream = new FileOutputStream(file);
                        objectOutputStream = new ObjectOutputStream(fileOutputStream);
                        objectOutputStream.writeObject(current);
                        fileOutputStream.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        AppConfig.closeQuietly(objectOutputStream);
                        AppConfig.closeQuietly(fileOutputStream);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            StringUtils.of("Tracker Id from update info: ").append(appConfig.userAgent).toString();
            // userAgent is treated as the tracker id: when it is non-empty and not
            // "UA-00000000-0", it is applied at once and saved under "TrackerID" for the next
            // onCreate.
            if (!TextUtils.isEmpty(appConfig.userAgent) && !TextUtils.equals(appConfig.userAgent, "UA-00000000-0")) {
                AnalyticsTracker.getInstance().updateTrackerId(appConfig.userAgent);
                AppUtils2.putStringPref(getAppContext(), "TrackerID", appConfig.userAgent);
            }
            // A non-empty proxyHost that differs from the current value replaces
            // AppConstants.supportEmail only in memory; unlike the tracker id, it is not written
            // to the "FeedbackEmail" preference.
            if (!TextUtils.isEmpty(appConfig.proxyHost) && !AppConstants.supportEmail.equals(appConfig.proxyHost)) {
                AppConstants.supportEmail = appConfig.proxyHost;
            }
        }
    }

    /**
     * An inner, non-static class, so it can reach ZingTvApplication.this for system services; it
     * supplies the context and device details through ContextHolder.
     */
    public class DeviceInfoProvider implements ContextHolder {

        @Override
        public Context getContext() {
            return getAppContext();
        }

        @Override
        public String getAndroidId() {
            // Queries Settings.Secure on every call and depends on getAppContext being non-null,
            // so it works only once the application exists.
            return android.provider.Settings.Secure.getString(getAppContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        }

        @Override
        public int getAppVersionCode() {
            return AppUtils2.getScreenWidth(getAppContext());
        }

        @Override
        public String getNetworkTypeName() {
            try {
                // Maps TelephonyManager network type codes to labels; for example, 13 gives "LTE".
                // Codes outside 0 to 15 and any exception, such as a null telephony service,
                // return "".
                switch (((TelephonyManager) ZingTvApplication.this.getSystemService(TELEPHONY_SERVICE)).getNetworkType()) {
                    case 0:
                        return "Unknown";
                    case 1:
                        return "GPRS";
                    case 2:
                        return "EDGE";
                    case 3:
                        return "UMTS";
                    case 4:
                        return "CDMA";
                    case 5:
                        return "EVDO rev. 0";
                    case 6:
                        return "EVDO rev. A";
                    case 7:
                        return "1xRTT";
                    case 8:
                        return "HSDPA";
                    case 9:
                        return "HSUPA";
                    case 10:
                        return "HSPA";
                    case 11:
                        return "iDen";
                    case 12:
                        return "EVDO rev. B";
                    case 13:
                        return "LTE";
                    case 14:
                        return "eHRPD";
                    case 15:
                        return "HSPA+";
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public String getZaloDeviceId() {
            // Unlike the device id provider in initServices, this returns a null from the SDK as
            // it is rather than turning it into "".
            try {
                return ZaloSDK.Instance.getDeviceId();
            } catch (Exception e) {
                return "";
            }
        }
    }

}
