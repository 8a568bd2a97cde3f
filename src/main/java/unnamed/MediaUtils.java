/*
 * Static helpers for a media player. They evict stale cache keys, build user-agent strings from
 * device and package info, and extract a YouTube video id from a URL. They also classify manifest
 * URLs by streaming format and resolve a URL's host to an IP address. Each method works on its own
 * arguments with no shared state.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaUtils {
    static {
        new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
    }

    /**
     * A key is removed as soon as any one of its cached spans has gone durationMs without access.
     * For example, spans last used 5 s and 60 s ago, with durationMs 30000, remove the key.
     */
    public static void removeExpired(CacheInterface cache, long durationMs) {
        CacheStorage cacheStorage = (CacheStorage) cache;
        for (String allKey : cacheStorage.getKeys()) {
            try {
                boolean removed = false;
                for (CacheEntry span : cacheStorage.getCachedSpans(allKey)) {
                    if (span.lastAccessTimestamp  + durationMs <= System.currentTimeMillis()) {
                        removed = true;
                        break;
                    }
                }
                if (removed) {
                    CacheEvictor2.remove(cacheStorage, allKey);
                }
            } catch (Exception e) {
                // A failure on one key is printed, and the loop moves on to the next key.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns two strings, a long form and a short form, built from the OS release, model,
     * architecture, app label and version code; any part whose lookup fails stays "?".
     */
    public static String[] getUserAgents(Context context) {
        String appName = "?";
        String deviceName = "?";
        String deviceType = Build.VERSION.RELEASE;
        String appVersion = "?";
        String deviceArch = "?";

        try {
            deviceName = URLDecoder.decode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException unused) {
        }

        String javaProp = System.getProperty("os.arch");
        if (javaProp != null) {
            deviceArch = javaProp;
        }

        try {
            appName = URLDecoder.decode(getAppName(context), "UTF-8");
        } catch (UnsupportedEncodingException unused2) {
        }

        // Normalizing runs after decoding, so an empty label ends up as "" rather than "?".
        appName = normalizeSourceName(appName);

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String version = info.versionName;
            // The numeric versionCode, not versionName, goes into both strings.
            appVersion = "" + info.versionCode;
        } catch (PackageManager.NameNotFoundException unused3) {
        }

        return new String[] {
                "ZPlayer/[3.0.0.17.20] ([Android]/[" + deviceType + "]/[" + deviceName + "]/["
                        + deviceArch + "]" + "/[" + appName + "]" + "/[" + appVersion + "])"
                , "[" + appName + "]/[" + appVersion + "] [Android]_[3.0.0.17.20]"
        };
    }

    public static String extractYoutubeId(String url) {
        String ret = null;
        Pattern p = Pattern.compile("(http|https)://(www\\.|m.|)youtube\\.com/watch\\?v=(.+?)( |\\z|&)");
        Matcher m = p.matcher(url);
        if(m.find()){
            return m.group(3);
        }
        // Short youtu.be links are tried next; null is returned when neither pattern matches.
        p = Pattern.compile("(http|https)://(www\\.|)youtu.be/(.+?)( |\\z|&)");
        m = p.matcher(url);
        if(m.find()){
            return m.group(3);
        }
        return ret;
    }

    public static String normalizeSourceName(final String sourceName) {
        if (TextUtils.isEmpty(sourceName)) {
            return "";
        }
        // One specific display name is mapped to a fixed lowercase key; any other non-empty name
        // passes through.
        return "Báo Mới".equals(sourceName) ? "baomoi" : sourceName;
    }

    public static String getAppName(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        int stringId = appInfo.labelRes;
        // A labelRes of 0 means the label is not a string resource, so the raw nonLocalizedLabel
        // is used.
        return stringId == 0 ? appInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    public static boolean isAdsViewAvailable() {
        try {
            // Reports whether the optional ads view is present by trying to load its class by
            // name.
            Class.forName("com.quadeno.zalo.zmediaplayer.ads.AbstractAdsView");
            return true;
        } catch (ClassNotFoundException exception) {
            return false;
        }
    }

    // 0: DASH, 1: Smooth Streaming, 2: HLS, 3: other
    public static int getManifestType(final String url) {
        if (url == null) return 3;

        // Only the ending of the whole lowercased URL is tested. For example, .../video.M3U8 gives
        // 2, but .../video.m3u8?token=x gives 3.
        final String path = url.toLowerCase();
        if (path.endsWith("mpd")) {
            return 0;
        } else if (path.endsWith("m3u8")) {
            return 2;
        } else if (path.endsWith("ism")
                || path.endsWith("isml")
                || path.endsWith("ism/manifest")
                || path.endsWith("isml/manifest")) {
            return 1;
        }

        return 3;
    }

    public static String resolveHostAddress(String url) {
        // Empty input, a malformed URL and a failed lookup all return "", so callers cannot tell
        // them apart; getByName may block on a DNS lookup.
        if (TextUtils.isEmpty(url)) return "";
        String remoteIp = "";
        try {
            remoteIp = InetAddress.getByName(new URL(url).getHost()).getHostAddress();
        } catch (UnknownHostException | MalformedURLException e) {
        }
        return remoteIp;
    }
}
